/*
 * Acts as a TCP client: checkNet connects and stores the socket in mScoketClient, send writes raw
 * bytes to it, and receive reads one length-prefixed reply and then closes it. Calls must run in
 * that order, and because receive always closes the socket, each exchange needs a fresh checkNet.
 */
package com.selderix.pos2.utils;

import android.content.Context;

import com.lib.utils.ByteUtils;
import com.selderix.pos2.impl.NetworkRequestImpl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketApi implements NetworkRequestImpl {

	public Socket mScoketClient;

	public SocketApi() {

	}

	@Override
	public int checkNet(String ip, String port) {
		mScoketClient = null;
		int result = -2;
		try {
			mScoketClient = new Socket();
			InetSocketAddress isa = new InetSocketAddress(ip,
					Integer.parseInt(port));
			mScoketClient.connect(isa, 60000);
			result = 0;
		} catch (UnknownHostException e) {
			e.printStackTrace();// Open socket fail, IP unknown.
			result = -1;
		} catch (IOException e) {
			e.printStackTrace();
			// connect fail
		} catch (Exception e) {
			e.printStackTrace();
			// connect fail
		}

		return result;
	}

	/**
	 * 发送数据 success return 0;
	 * socket out more than write timeout return -1; other exception return -1;
	 */
	@Override
	public int send(byte[] msg) {
		// The bytes go to the socket unchanged. On error the socket is closed, so a following
		// receive returns null.
		int result = 0;
		try {

			PrintWriter out = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(mScoketClient.getOutputStream())),
					true);
			OutputStream sendStream = mScoketClient.getOutputStream();
			sendStream.write(msg);
			sendStream.flush();
			out.flush();
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// socket write timeout.
			try {
				mScoketClient.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			result = -1;
		}
		return result;

	}

	/**
	 * 接收
	 */
	@Override
	public byte[] receive() {
		System.gc();
		int len = -1;
		try {
			// The read timeout is the COMMSet_WaitTime preference in seconds, default 30. A
			// timeout or any other failure returns null.
			int waittime = Integer.parseInt(MerchantPrefsTool.getString("COMMSet_WaitTime",
					"30"));
			mScoketClient.setSoTimeout(waittime * 1000);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream ios = mScoketClient.getInputStream();
			byte[] arry = new byte[1024];
			int recvLen = 0;
			int recvPackLen = -1;

			while ((len = ios.read(arry)) != -1) {
				baos.write(arry, 0, len);
				recvLen += len;
				// the first two bytes carry the packet length
				if ((baos.size() >= 2) && (recvPackLen == -1)) {
					byte[] buff = new byte[2];
					System.arraycopy(baos.toByteArray(), 0, buff, 0, 2);
					String em = ByteUtils.bcd2Str(buff);// 需不需要做补8操作
					// Parses the string built from the first two bytes as hexadecimal, so "0123"
					// gives 291.
					recvPackLen = Integer.valueOf(em, 16);
				}
				// recvLen includes the two header bytes, so with 291 the loop stops after 291
				// bytes in total. End of stream also ends it.
				if ((recvPackLen != -1) && (recvPackLen <= recvLen)) {
					break;
				}
			}
			// The result still starts with the two length bytes.
			byte[] msg = baos.toByteArray();
			return msg;
		} catch (IOException e) {
			e.printStackTrace();
			// socket read timeout.
			return null;
		} catch (Exception e) {
		} finally {
			// Runs on every path, including success.
			close();
		}

		return null;
	}

	/**
	 * close socket
	 */

	public void close() {
		if (mScoketClient != null) {
			try {
				mScoketClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mScoketClient = null;
		}
	}

	@Override
	public int checkNet(String ip, String port, Context context) {
		mScoketClient = null;
		int result = -2;
		try {
			mScoketClient = new Socket();
			InetSocketAddress isa = new InetSocketAddress(ip,
					Integer.parseInt(port));
			mScoketClient.connect(isa, 60000);
			result = 0;
		} catch (UnknownHostException e) {
			e.printStackTrace();// Open socket fail, IP unknown.
			result = -1;
		} catch (IOException e) {
			e.printStackTrace();
			// connect fail
		} catch (Exception e) {
			e.printStackTrace();
			// connect fail
		}

		return result;
	}
}
