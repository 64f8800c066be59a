/*
 * Keeps one websocket session to the IM server alive. open builds the endpoint URL, connects a
 * BschWsClient with the listener and ticket, and starts a timer. Every 5 seconds the timer posts
 * to a Handler, which sends a heartbeat at most every 120 seconds and reconnects whenever the
 * client is missing or closed. close stops the timer before dropping the client, so no reconnect
 * follows it.
 */
package com.elterel.im;

import android.os.Handler;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

public class BschIM {

	public static String getVersion() {
		return "2.0.0";
	}

	public static final int RECVRE_TYPE_USER = 0;

	private BschWsClient wsClient;
	private BschIMListener listener;

	private Timer timer;
	/**
	 * Created on the constructing thread, so beat and reConn run on that thread's Looper rather
	 * than on the timer thread.
	 */
	private Handler timerHandler = new Handler();
	private long lastBeatTime = System.currentTimeMillis();

	private String url;
	private String ticket;
	
	public BschIM(BschIMListener aListener){
		setListener(aListener);
	}
	
	public void setListener(BschIMListener aListener) {
		listener = aListener;

		if (wsClient != null) {
			wsClient.setListener(listener);
		}
	}

	public void open(String aHost, int aPort, String aTicket) {
		// Closing first cancels the earlier timer and socket, so a second open call replaces them.
		close();
		url = "ws://" + aHost + ":" + aPort + "/BschIM/WsServlet?sdkver=" + getVersion();
		ticket = aTicket;
		doOpen();
		setTimer();
	}

	private void doOpen() {
		try {
			wsClient = new BschWsClient(new URI(url));
			wsClient.setListener(listener);
			wsClient.setTicket(ticket);
			wsClient.connect();
		} catch (Exception e) {
			// A failed connect leaves wsClient null, which reConn takes as a cue to retry on the
			// next tick.
			wsClient = null;
		}
	}

	public void close() {
		cancelTimer();
		if (wsClient != null && wsClient.isOpen()){
			wsClient.close();
		}
		wsClient = null;
	}
	
	// content message data format: msg_cmd | local_msg_id | recver_type | recver_id | msg_len | msg_data
	public int sendMsg(String aMsg, int aLocalMsgId, int aRecverType, int aRecverId) {
		if (wsClient == null || !wsClient.isOpen()) {
			return 0;
		}

		return this.wsClient.sendMsg(aMsg, aLocalMsgId, aRecverType, aRecverId);
	}
	
	private void setTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				
				try {
					
					timerHandler.post(new Runnable() {
						public void run() {
							beat();
							reConn();
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}, 5000, 5000);
	}

	private void beat() {
		// lastBeatTime starts at construction and is updated even when no socket is open, so the
		// first heartbeat goes out at least 120 seconds after construction.
		if (System.currentTimeMillis() - lastBeatTime < 120 * 1000) {
			return;
		}
		lastBeatTime = System.currentTimeMillis();
		if (this.wsClient == null || !this.wsClient.isOpen()){
			return;
		}

		this.wsClient.beat();
	}

	private void reConn() {
		// Also reopens after the server or a login-elsewhere notice closes the socket, since only
		// close stops the timer.
		if (this.wsClient != null && !this.wsClient.isClosed()){
			return;
		}

		doOpen();
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}
}
