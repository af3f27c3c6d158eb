/*
 * Fetches the logged-in user's profile on a background thread and reports it to the caller's
 * Handler. The constructor fills the query map with the stored token and user id, and onPreExecute
 * shows a loading dialog. doInBackground sends a GET to the URL passed to execute and parses the
 * reply as Result<UserInfo>. onPostExecute closes the dialog, then sends what 1 with the UserInfo
 * on success, or what -1 plus a toast of the server message on failure.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.entity.Result;
import com.alnevia.entity.UserInfo;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.LoadingDialog;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetUserInfoTask extends AsyncTask<String, Void, Result<UserInfo>> {

	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;
	
	public GetUserInfoTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
		// Expects MyApp.getLoginUser() to be non-null. The token is put as-is, while the posting
		// tasks URL-encode it.
		map.put("token", MyApp.getLoginUser().getToken());
		map.put("user_id", MyApp.getLoginUser().getId());
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.tv_progress);
		dialog.show();
	}

	@Override
	protected Result<UserInfo> doInBackground(String... params) {
		// Starts as a failed result, so any exception in the try leaves this message in place
		// instead of crashing. That includes execute called with no URL, where params[0] throws
		// inside the try.
		Result<UserInfo> result = new Result<UserInfo>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<UserInfo>>(){}.getType());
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
	protected void onPostExecute(Result<UserInfo> result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if (result.isSuccess()) {
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
