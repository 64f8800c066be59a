/*
 * Callbacks BschWsClient raises as connection, login and server notices arrive; BschIM hands the
 * same listener to each client it creates.
 */
package com.elterel.im;

public interface BschIMListener {

	void onBschIMOpen();
	void onBschIMIMError();
	void onBschIMRecvMsg(int aMsgId, long aMsgTime, String aMsg);
	void onBschIMClose();
	void onBschIMMsgSendSucc(int aLocalMsgId, int aServerMsgId);
	void onBschIMMsgSendFailed(int aLocalMsgId);

	void onBschIMLoginElseWhere();

	void onBschIMAppTodoCountChanged(String jsonStr);
	void onBschIMClearAppTodoCount();
}
