/*
 * Speaks the IM binary protocol over a Java-WebSocket connection. Login is driven by the server.
 * An N_CHECKSUM notice makes the client send packLogin with the stored ticket. An N_ERR_CODE of
 * BschErrorLoginSucc reports the session open, and any other code closes it. Incoming binary
 * frames are dispatched by their first byte, either as a single notice or as an N_NOTIFY_PKG batch
 * of length-prefixed notices, and each decoded notice becomes a BschIMListener callback. Outgoing
 * beats and messages are sent only while the socket is open.
 */
package com.elterel.im;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

class BschWsClient extends WebSocketClient {

	private int svrVersion;
	private int checkSum;  // server return checksum

	private String ticket;
	private BschIMListener listener;
	
	public BschWsClient(URI serverUri) {
		super(serverUri);
	}
	
	public void setListener(BschIMListener aListener) {
		listener = aListener;
	}

	public void setTicket(String aToken) {
		ticket = aToken;
	}

	/**
	 * Returns 1 without sending when the socket is not open; otherwise it sends the packed message
	 * and returns 0. The outcome arrives later as an N_MESSAGE_SEND_SUCC or N_MESSAGE_SEND_FAILED
	 * notice carrying the local ID.
	 */
	public int sendMsg(String aMsg, int aLocalMsgId, int aRecverType, int aRecverId) {
		if (!this.isOpen()) {
			return 1;
		}

		byte[] pkgBytes = BschCommand.packMessage(aMsg, aLocalMsgId, (byte)aRecverType, aRecverId);

		send(pkgBytes);
		return 0;
	}

	public void beat() {
		if (!this.isOpen()) {
			return;
		}

		byte[] pkgBytes = BschCommand.packBeat();
		send(pkgBytes);

		System.out.println("client beat...");
	}

	// WebSocketClient event
	@Override
	public void onOpen(ServerHandshake handshakedata) {
		System.out.println("onOpen");
	}

	@Override
	public void onMessage(String message) {
		System.out.println(message);
		
	}
	
	@Override
	public void onMessage(ByteBuffer bytes) {

		try {
			// The command is read from index 0 of the backing array, and a frame that is not a
			// batch is handed whole to procWbMessage at offset 0.
			byte command = bytes.array()[0];
			switch (command) {
				case BschNotify.N_NOTIFY_PKG:
					procNotiPkg(bytes);
					break;
				default:
					procWbMessage(bytes.array(), 0);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// message data format: packed | msg_len | msg_data
	public void procNotiPkg(ByteBuffer bytes) {
		int aIndex = 1;
		int aMsgLen = 0;
		// A batch is a command byte followed by repeated pairs of a 2-byte length and a notice.
		// For example, 11, 5, 0, then five notice bytes, then 3, 0 and three more bytes handles
		// notices at indexes 3 and 10. The mask reads lengths as unsigned, up to 65535, and a
		// length that runs past the limit ends the loop.
		while (aIndex + 2 <= bytes.limit()) {
			aMsgLen = ByteConvert.bytes2Short(bytes.array(), aIndex) & 0xFFFF;
			aIndex += 2;

			if (aMsgLen + aIndex > bytes.limit()) {
				break;
			}

			procWbMessage(bytes.array(), aIndex);
			aIndex += aMsgLen;
		}
	}

	public void procWbMessage(byte[] aMsgData, int aIndex) {
		// aIndex points at the notice's command byte, and the BschNotify parsers step past it
		// themselves. Unknown commands are ignored.
		switch (aMsgData[aIndex]) {
			case BschNotify.N_BEAT:
				System.out.println("server beat...");
				break;
			case BschNotify.N_SVR_VERDION:
				procSvrVersion(aMsgData, aIndex);
				break;
			case BschNotify.N_CHECKSUM:
				procCheckSum(aMsgData, aIndex);
				break;
			case BschNotify.N_ERR_CODE:
				procErrorCode(aMsgData, aIndex);
				break;
			case BschNotify.N_LOGIN_ELSE_WHERE:
				procLoginElseWhere(aMsgData, aIndex);
				break;
			case BschNotify.N_MESSAGE:
				procMessage(aMsgData, aIndex);
				break;
			case BschNotify.N_MESSAGE_SEND_SUCC:
				procMessageSendSucc(aMsgData, aIndex);
				break;
			case BschNotify.N_MESSAGE_SEND_FAILED:
				procMessageSendFailed(aMsgData, aIndex);
				break;
			case BschNotify.N_APP_TODO_COUNT:
				procAppTodoCount(aMsgData, aIndex);
				break;
			case BschNotify.N_CLEAR_APP_TODO_COUNT:
				procClearAppTodoCount(aMsgData, aIndex);
				break;
			default:
				break;
		}
	}

	private void procSvrVersion(byte[] aMsgData, int aIndex) {
		this.svrVersion = BschNotify.parseSvrVersion(aMsgData, aIndex);

		System.out.println("server version: " + this.svrVersion);
	}

	private void procCheckSum(byte[] aMsgData, int aIndex) {
		this.checkSum = BschNotify.parseCheckSum(aMsgData, aIndex);

		System.out.println("checksum: " + this.checkSum);

		// Login can only follow the server's checksum, so setTicket must have been called before
		// this notice arrives.
		byte[] pkgBytes = BschCommand.packLogin(this.ticket, this.checkSum);
		send(pkgBytes);

	}

	private void procErrorCode(byte[] aMsgData, int aIndex) {

		int errorCode = BschNotify.parseErrorCode(aMsgData, aIndex);

		System.out.println("errorCode: " + errorCode);

		switch (errorCode) {
			case BschNotify.BschErrorLoginSucc:
				if (listener != null){
					listener.onBschIMOpen();
				}
				break;
			default:
				// Any code other than BschErrorLoginSucc closes the connection, including
				// BschErrorCodeSucc.
				close();
				break;
		}
	}

	private void procMessage(byte[] aMsgData, int aIndex) {
		KOutParam<Integer> aMsgId = new KOutParam<Integer>();
		KOutParam<Long> aMsgTime = new KOutParam<Long>();
		KOutParam<String> aMsgContent = new KOutParam<String>();

		boolean aRet = BschNotify.parseMessage(aMsgData, aIndex, aMsgId, aMsgTime, aMsgContent);


		// If the content bytes fail to decode, the message is dropped without a callback.
		if (aRet && listener != null) {
			listener.onBschIMRecvMsg(aMsgId.get(), aMsgTime.get(), aMsgContent.get());
		}
	}

	private void procMessageSendSucc(byte[] aMsgData, int aIndex) {
		KOutParam<Integer> aLocalMsgId = new KOutParam<>();
		KOutParam<Integer> aServerMsgId = new KOutParam<>();
		BschNotify.parseMessageSendSucc(aMsgData, aIndex, aLocalMsgId, aServerMsgId);

		if (listener != null) {
			listener.onBschIMMsgSendSucc(aLocalMsgId.get(), aServerMsgId.get());
		}
	}

	private void procMessageSendFailed(byte[] aMsgData, int aIndex) {
		int aLocalMsgId = BschNotify.parseMessageSendFailed(aMsgData, aIndex);

		if (listener != null) {
			listener.onBschIMMsgSendFailed(aLocalMsgId);
		}

	}
	private void procLoginElseWhere(byte[] aMsgData, int aIndex) {
		
		// The socket is closed before the listener hears of the other login. BschIM's timer will
		// still reconnect a closed client unless BschIM.close is called.
		this.close();

		if (listener != null) {
			listener.onBschIMLoginElseWhere();
		}
	}

	private void procAppTodoCount(byte[] aMsgData, int aIndex) {
		KOutParam<String> aMsgContent = new KOutParam<String>();

		boolean aRet = BschNotify.parseAppMsgCount(aMsgData, aIndex, aMsgContent);


		if (aRet && listener != null) {
			listener.onBschIMAppTodoCountChanged(aMsgContent.get());
		}
		return;
	}

	private void procClearAppTodoCount(byte[] aMsgData, int aIndex) {
		if (listener != null) {
			listener.onBschIMClearAppTodoCount();
		}
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		System.out.println(code + "," + reason + "," + remote);

		if (listener != null) {
			listener.onBschIMClose();
		}
	}

	@Override
	public void onError(Exception ex) {
		System.out.println(ex.getMessage());

		if (listener != null) {
			listener.onBschIMIMError();
		}
	}
	
	
}
