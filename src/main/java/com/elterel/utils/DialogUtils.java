/*
 * Single enum instance Inst offering three dialogs: a delayed, non-cancelable wait spinner
 * returned as a DialogWrapper handle, a text input prompt, and a confirmation. The input and
 * confirm dialogs report only the positive button through a BschCallback. The negative button
 * closes without calling it, and a null callback is allowed.
 */
package com.elterel.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

public enum DialogUtils {
	Inst;

	public DialogInterface showWait(Context context) {
		final ProgressDialog waitingDialog = new ProgressDialog(context);
		waitingDialog.setMessage("请稍候...");
		waitingDialog.setIndeterminate(true);
		waitingDialog.setCancelable(false);

		final DialogWrapper wrapper = new DialogWrapper(waitingDialog);
		// new Handler() binds to the calling thread's Looper, so showWait must be called from a
		// thread that has one, normally the UI thread.
		Handler handler = new Handler();
		// only show the dialog if it is still wanted after a short delay
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!wrapper.isDismissed()) {
					waitingDialog.show();
				}
			}
		}, 500);

		// Callers close the spinner through the returned wrapper; dismissing it within 500 ms sets
		// its flag, so the spinner never appears.
		return wrapper;
	}

	public void showInput(Context context, String title, String str, final BschCallback callback) {
		final EditText et = new EditText(context);
		et.setText(str);
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
		inputDialog.setTitle(title).setView(et);
		inputDialog.setNegativeButton("取消", null);
		inputDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null)
							callback.callback(et.getText().toString());
					}
				});
		inputDialog.show();
	}

	public void confirm(Context context, String msg,
			final BschCallback callback) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(context);
		alertDlg.setTitle("温馨提示");
		alertDlg.setMessage(msg);
		alertDlg.setNegativeButton("取消", null);
		alertDlg.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null)
							callback.callback(true);
					}
				});
		alertDlg.show();
	}
}
