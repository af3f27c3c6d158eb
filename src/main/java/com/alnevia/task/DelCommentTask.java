/*
 * Deletes a batch of history comments with one background POST, built the same way as the
 * class-deletion task. The constructor turns the given comments into a comma-separated id string
 * and adds the current user's encoded token and id. execute must be called with the URL as
 * params[0]. While the request runs, a loading dialog blocks the screen. The Handler then gets
 * message 2 with the original list when the server reports success, or empty message -1 and a
 * toast of the returned message when it does not.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.entity.HistoryComment;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.LoadingDialog;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelCommentTask extends AsyncTask<String, Void, Result<String>> {
	private Context context;
	private Map<String, String> map;
	private Handler handler;
	private List<HistoryComment> list;
	private LoadingDialog dialog;

	private DelCommentTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}

	public DelCommentTask(Context context, Handler handler,
			List<HistoryComment> list) {
		this(context, handler);
		this.list = list;
		// For comments with ids 12, 15 and 20 this yields "12,15,20"; with no comments the buffer
		// stays empty and nothing is deleted from it.
		StringBuffer sb = new StringBuffer();
		for (HistoryComment hc : list) {
			sb.append(hc.getId()).append(",");
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		map.put("id", sb.toString());
		// Both credential puts sit in one try, so an encoding failure leaves the map with only the
		// id parameter.
		try {
			map.put("token",
					URLEncoder.encode(MyApp.getLoginUser().getToken(), "utf-8"));
			map.put("user_id", MyApp.getLoginUser().getId());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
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
		// Default failed result; IO, server and any other exceptions are all caught and leave this
		// value in place.
		Result<String> result = new Result<String>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doPost(params[0], map);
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
		// The dialog was created in onPreExecute, which AsyncTask runs on the UI thread before
		// doInBackground.
		dialog.dismiss();
		if (result.isSuccess()) {
			// Sends the same list object the caller passed in, with code 2.
			handler.sendMessage(handler.obtainMessage(2, list));
			ToastUtils.show(context, "操作成功");
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
