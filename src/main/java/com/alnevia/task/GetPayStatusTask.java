/*
 * Checks an order's pay status in the background and reports the answer to a Handler. The order
 * number is stored at construction, and execute takes the URL. onPreExecute shows a loading
 * dialog. doInBackground GETs the URL with order_no and parses the reply as Result<String> through
 * Gson. onPostExecute closes the dialog and sends either the data or -1.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.R;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.LoadingDialog;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether an order is paid. what 1 carries the data: "1" paid, "0" not; failure sends -1 and
 * toasts the message.
 */
public class GetPayStatusTask extends AsyncTask<String, Void, Result<String>> {
	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;

	public GetPayStatusTask(Context context, Handler handler, String orderNo) {
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String, String>();
		map.put("order_no", orderNo);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.tv_progress);
		dialog.show();
	}

	@Override
	protected Result<String> doInBackground(String... params) {
		// Preset to a failure with a network message, so if any exception is thrown below, this
		// result stands and the user sees that text.
		Result<String> result = new Result<String>(false, "请求失败，请检查网络");
		try {
			// params[0] is the URL, so execute must be called with at least one argument.
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json,
					new TypeToken<Result<String>>() {
					}.getType());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ServerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Result<String> result) {
		super.onPostExecute(result);
		// Dismissed before the branch so that the dialog closes on success and on failure alike.
		dialog.dismiss();
		if (result.isSuccess()) {
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
