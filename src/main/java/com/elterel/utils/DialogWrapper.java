/*
 * Forwards cancel and dismiss to a dialog while recording that either was called, so
 * DialogUtils.showWait can skip showing a spinner that was already dismissed.
 */
package com.elterel.utils;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogWrapper implements DialogInterface {

	private Dialog dialog;
	private boolean dismissed = false;

	public DialogWrapper(Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void cancel() {
		dismissed = true;
		dialog.cancel();
	}

	@Override
	public void dismiss() {
		dismissed = true;
		dialog.dismiss();
	}

	public boolean isDismissed() {
		return dismissed;
	}

}
