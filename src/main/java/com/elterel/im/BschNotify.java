package com.elterel.im;

public class BschNotify {
	// heart  beat data
	public static final byte N_BEAT = 1;  // beat
	
	// server message pack, struct is msg_data
	public static final byte N_NOTIFY_PKG = 11; // pack multi server message data
	
	public static final byte N_SVR_VERDION = 12; // server version
	public static final byte N_CHECKSUM = 13;   // server send checksum
	public static final byte N_ERR_CODE = 14;   // error code
	public static final byte N_LOGIN_ELSE_WHERE = 15; // notify when user login else where
	public static final byte N_MESSAGE = 16;    // new message
	public static final byte N_MESSAGE_SEND_SUCC = 17; // message send success notify
	public static final byte N_MESSAGE_SEND_FAILED = 18; // message send failed notify
	public static final byte N_APP_TODO_COUNT = 19; // app todo count
	public static final byte N_CLEAR_APP_TODO_COUNT = 20; // clear app todo count

	// success errro code
	public static final int BschErrorCodeSucc = 0; // success
	public static final int BschErrorLoginParse = 10001; //login paras error
	public static final int BschErrorLoginCheckSum = 10002; //checksum error
	public static final int BschErrorLoginTicket = 10003; // ticket error
	public static final int BschErrorLoginAutho = 10004; //user username do not has auth
	public static final int BschErrorLoginNotFound = 10005; //username do not exist

	/**
	 * Login success is 10000, not BschErrorCodeSucc; any other code received closes the
	 * connection.
	 */
	public static final int BschErrorLoginSucc = 10000; //login success

	private static int parseInt32(byte[] aMsgData, int aIndex) {
		int aResult = ByteConvert.bytes2Int(aMsgData, aIndex);

		return aResult;
	}

	/**
	 * Reads two consecutive 4-byte ints at aIndex and aIndex + 4 into aParam[0] and aParam[1].
	 */
	private static void parseInt32(byte[] aMsgData, int aIndex, int[] aParam) {

		aParam[0] = parseInt32(aMsgData, aIndex);
		aIndex += 4;

		aParam[1] = parseInt32(aMsgData, aIndex);
	}

	public static int parseSvrVersion(byte[] aData, int aIndex) {
		// aIndex points at the command byte; every parser skips it before reading fields.
		aIndex ++;

		int result = parseInt32(aData, aIndex);
		return result;
	}

	public static int parseCheckSum(byte[] aData, int aIndex) {
		aIndex ++;

		int result = parseInt32(aData, aIndex);
		return result;
	}

	public static int parseErrorCode(byte[] aData, int aIndex) {
		aIndex ++;

		int result = parseInt32(aData, aIndex);
		return result;
	}

	// message data format: cmd | msg_id | send_time | msg_len | msg_data
	public static boolean parseMessage(byte[] aData, int aIndex, KOutParam<Integer> aMsgId, KOutParam<Long> aMsgTime, KOutParam<String> aMsg) {
		aIndex ++;

		int msgId = ByteConvert.bytes2Int(aData, aIndex);
		aMsgId.set(msgId);
		aIndex += 4;

		long aTime = ByteConvert.bytes2Long(aData, aIndex);
		aMsgTime.set(aTime);
		aIndex += 8;

		short aLen = ByteConvert.bytes2Short(aData, aIndex);
		aIndex += 2;

		try {
			// A negative or too-long length makes decoding throw; this yields false and the
			// listener is not called.
			String msg = new String(aData, aIndex, aLen, "utf-8");
			aMsg.set(msg);
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	public static void parseMessageSendSucc(byte[] aData, int aIndex, KOutParam<Integer> aLocalMsgId, KOutParam<Integer> aServerMsgId) {
		aIndex ++;
		int[] aParam = new int[2];
		parseInt32(aData, aIndex, aParam);
		aLocalMsgId.set(aParam[0]);
		aServerMsgId.set(aParam[1]);
	}

	public static int parseMessageSendFailed(byte[] aData, int aIndex) {
		aIndex ++;
		int aLocalMsgId = parseInt32(aData, aIndex);
		return aLocalMsgId;
	}

	public static boolean parseAppMsgCount(byte[] aData, int aIndex, KOutParam<String> todoCountStr){
		aIndex ++;

		// Layout: command byte, 2-byte little-endian length, then UTF-8 text.
		short aLen = ByteConvert.bytes2Short(aData, aIndex);
		aIndex += 2;

		try {
			String msg = new String(aData, aIndex, aLen, "utf-8");
			todoCountStr.set(msg);
			return true;
		} catch (Exception e) {

		}
		return false;
	}
}
