/*
 * Sends a logout POST with an empty parameter map to the URL passed to execute, while a loading
 * dialog is shown. The parsed Result is never read: onPostExecute sends what -2 whether the call
 * succeeded, failed or threw.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.R;
import com.alnevia.entity.Result;
import com.alnevia.entity.UserInfo;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.LoadingDialog;
import com.alnevia.utils.ServerException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogoutTask extends AsyncTask<String, Void, Result<UserInfo>> {

	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;
	
	public LogoutTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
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
		Result<UserInfo> result = new Result<UserInfo>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doPost(params[0], map);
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
		// -2 is distinct from the -1 the other tasks send on failure, so a shared Handler can tell
		// a finished logout apart. No toast is shown, even on error.
		handler.sendEmptyMessage(-2);
	}
	
}
