/*
 * Builds the binary packets the client sends over the socket: a one-byte command followed by
 * fields written lowest byte first through ByteConvert. BschWsClient uses packBeat for heartbeats,
 * packLogin to answer the server's checksum and packMessage for chat content.
 */
package com.elterel.im;

import java.io.UnsupportedEncodingException;

public class BschCommand {
	// client beat(no other data)
	public static final int C_BEAT = 1;
	
	// login data format: login_cmd | checksum | token_len | token_str
	public static final int C_LOGIN = 11;
	
	// content message data format: msg_cmd(c->s) | local_msg_id | recver_type | recver_id | msg_len | msg_data
	public static final int C_MESSAGE = 12;

	/**
	 * Five bytes, the command then aValue; for example aValue 1 with command 5 gives 5, 1, 0, 0,
	 * 0.
	 */
	public static byte[] packInt32(int aValue, byte aCommand) {
		int aSize = 1 + 4;
		byte[] result = new byte[aSize];
		int aIndex = 0;
		result[aIndex] = aCommand;
		ByteConvert.int2Bytes(aValue, result, 1);
		return result;
	}
	
	/**
	 * Nine bytes: the command at index 0, aValue1 at 1 to 4 and aValue2 at 5 to 8.
	 */
	public static byte[] packInt32(int aValue1, int aValue2, byte aCommand) {
		byte aCount = 2;
		int aSize = 1 + 4 * aCount;
		byte[] result = new byte[aSize];
		int aIndex = 0;
		result[aIndex] = aCommand;
		aIndex ++;
		ByteConvert.int2Bytes(aValue1, result, aIndex);
		aIndex += 4;
		
		ByteConvert.int2Bytes(aValue2, result, aIndex);
		return result;
	}
	
	public static byte[] packBeat() {
		byte[] result = new byte[1];
		result[0] = C_BEAT;
		return result;
	}

	public static byte[] packLogin(String aToken, int aCheckSum) {
		byte aTokenLen = (byte)aToken.length();
		// The layout is 1 + 4 + 1 + length bytes, so a three-character token makes a nine-byte
		// packet with the length at index 5.
		int aSize = 1 + 4 + 1 + aTokenLen;
		byte[] result = new byte[aSize];
		int aIndex = 0;
		result[aIndex] = C_LOGIN;
		aIndex ++;
		
		ByteConvert.int2Bytes(aCheckSum, result, aIndex);
		aIndex += 4;
		
		result[aIndex] = aTokenLen;
		aIndex ++;
		
		System.arraycopy(aToken.getBytes(), 0, result, aIndex, aTokenLen);
		aIndex += aTokenLen;
		return result;
	}

	public static byte[] packMessage(String aMessage, int aMsgId, byte aRecverType, int aRecverId) {
		byte[] msg = null;
		try {
			msg = aMessage.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		short aMsgLen = 0;
		if (msg != null) {
			// Content is cut to at most 4000 encoded bytes, so a longer message is sent truncated.
			aMsgLen = (short) Math.min(msg.length, 4000);
		}

		if(aMsgLen > 4000) {
			aMsgLen = 4000;
		}

		int aIndex = 0;
		// The header is 12 bytes before the content. A message encoding to 2 bytes gives a 14-byte
		// packet with its length at indexes 10 and 11.
		int aSize = 1 + 4 + 1 + 4 + 2 + aMsgLen;
		byte[] result = new byte[aSize];
		result[aIndex] = C_MESSAGE;
		aIndex++;

		ByteConvert.int2Bytes(aMsgId, result, aIndex);
		aIndex += 4;

		result[aIndex] = aRecverType;
		aIndex++;

		ByteConvert.int2Bytes(aRecverId, result, aIndex);
		aIndex += 4;

		ByteConvert.short2Bytes(aMsgLen, result, aIndex);
		aIndex += 2;

		System.arraycopy(msg, 0, result, aIndex, aMsgLen);
		aIndex += aMsgLen;
		return result;
	}
}
