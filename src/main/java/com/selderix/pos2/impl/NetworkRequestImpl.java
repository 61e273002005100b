package com.selderix.pos2.impl;

import android.content.Context;

/**
 * A connection to the payment host: connect, send one request, receive one reply. Implemented by
 * pos2.utils.SocketApi over a TCP socket.
 */
public interface NetworkRequestImpl {

    /**
     * Connects to the host.
     *
     * @return 0 when connected, a negative code otherwise
     */
    int checkNet(String ip, String port);

    /**
     * Connects to the host, like {@link #checkNet(String, String)}.
     *
     * @return 0 when connected, a negative code otherwise
     */
    int checkNet(String ip, String port, Context context);

    /**
     * Sends the bytes over the open connection.
     *
     * @return 0 on success, -1 on failure
     */
    int send(byte[] data);

    /**
     * Reads one reply from the open connection.
     *
     * @return the bytes received, or null on timeout or error
     */
    byte[] receive();
}
