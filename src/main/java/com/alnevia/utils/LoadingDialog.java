package com.alnevia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a task waits for the server.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
}
