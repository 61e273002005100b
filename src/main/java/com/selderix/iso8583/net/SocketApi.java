package com.selderix.iso8583.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * TCP link to the ISO 8583 payment host, one exchange at a time: dial, send the request, receive
 * the reply. On the wire every message is preceded by its length in 2 bytes, big-endian; the
 * buffers handed in and out here hold the message without that header.
 */
public class SocketApi {

    private static final String TAG = SocketApi.class.getSimpleName();

    /** Connect timeout in milliseconds. */
    private static final int CONNECT_TIMEOUT_MS = 60000;

    /** The open connection, or null. */
    private static Socket socket;

    /**
     * Opens the connection to the host, closing any previous one first.
     *
     * @param ip   host address
     * @param port host port
     * @return 0 when connected, -1 when the host is unknown, -2 when the connection fails
     */
    public static synchronized int Lan_Dial_Selderix(String ip, int port) {
        close();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            socket = s;
            Log.d(TAG, "Lan_Dial_Selderix: connected to " + ip + ":" + port);
            return 0;
        } catch (UnknownHostException e) {
            Log.e(TAG, "Lan_Dial_Selderix: unknown host " + ip, e);
            closeQuietly(s);
            return -1;
        } catch (IOException e) {
            Log.e(TAG, "Lan_Dial_Selderix: cannot connect to " + ip + ":" + port, e);
            closeQuietly(s);
            return -2;
        }
    }

    /**
     * Sends the first len bytes of buffer, preceded by the 2-byte length, on the open connection.
     *
     * @param buffer  the message
     * @param len     its length (read as unsigned)
     * @param context not used by the TCP link
     * @return 0 when sent, -1 otherwise (no connection or write error; the connection is closed)
     */
    public static synchronized int Lan_Send_Selderix(byte[] buffer, short len, Context context) {
        return write(buffer, len & 0xFFFF);
    }

    /**
     * Sends the whole message, preceded by the 2-byte length, on the open connection.
     *
     * @param data the message
     * @return 0 when sent, -1 otherwise
     */
    public static synchronized int send(byte[] data) {
        return write(data, data.length);
    }

    /**
     * Receives one reply: reads the 2-byte length, then that many bytes into recvBuffer. The
     * connection is closed afterwards, so the next exchange dials again.
     *
     * @param timeoutSec longest wait for the reply, in seconds
     * @param recvLen    recvLen[0] receives the message length
     * @param recvBuffer receives the message, without the length header
     * @return 0 when a whole reply was read; -1 on timeout or with no connection; -2 when the
     *         connection broke before the reply was complete; -3 when the announced length does
     *         not fit recvBuffer
     */
    public static synchronized int Lan_Recv_Selderix(int timeoutSec, int[] recvLen, byte[] recvBuffer) {
        if (socket == null) {
            Log.e(TAG, "Lan_Recv_Selderix: not connected");
            return -1;
        }
        try {
            socket.setSoTimeout(timeoutSec * 1000);
            InputStream in = socket.getInputStream();
            byte[] header = new byte[2];
            if (!readFully(in, header, 2)) {
                return -2;
            }
            int len = ((header[0] & 0xFF) << 8) | (header[1] & 0xFF);
            if (len > recvBuffer.length) {
                Log.e(TAG, "Lan_Recv_Selderix: reply of " + len + " bytes does not fit");
                return -3;
            }
            if (!readFully(in, recvBuffer, len)) {
                return -2;
            }
            recvLen[0] = len;
            Log.d(TAG, "Lan_Recv_Selderix: received " + len + " bytes");
            return 0;
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "Lan_Recv_Selderix: timeout", e);
            return -1;
        } catch (IOException e) {
            Log.e(TAG, "Lan_Recv_Selderix: read failed", e);
            return -2;
        } finally {
            close();
        }
    }

    /**
     * Writes the 2-byte length and len bytes of data in one piece.
     */
    private static int write(byte[] data, int len) {
        if (socket == null) {
            Log.e(TAG, "write: not connected");
            return -1;
        }
        byte[] frame = new byte[len + 2];
        frame[0] = (byte) (len >> 8);
        frame[1] = (byte) len;
        System.arraycopy(data, 0, frame, 2, len);
        try {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
            Log.d(TAG, "write: sent " + len + " bytes");
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "write: failed", e);
            close();
            return -1;
        }
    }

    /**
     * Reads exactly len bytes into buf.
     *
     * @return false when the stream ends first
     */
    private static boolean readFully(InputStream in, byte[] buf, int len) throws IOException {
        int off = 0;
        while (off < len) {
            int n = in.read(buf, off, len - off);
            if (n < 0) {
                Log.e(TAG, "readFully: connection closed after " + off + " of " + len + " bytes");
                return false;
            }
            off += n;
        }
        return true;
    }

    /**
     * Closes the open connection, if any.
     */
    private static void close() {
        closeQuietly(socket);
        socket = null;
    }

    /**
     * Closes a socket, ignoring errors.
     */
    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            Log.e(TAG, "closeQuietly: " + e.getMessage());
        }
    }
}
