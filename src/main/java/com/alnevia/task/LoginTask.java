/*
 * Signs a user in by POSTing email and password to the URL given to execute, and parses the reply
 * as Result<UserInfo>. A loading dialog covers the request. A successful reply with user data is
 * stored application-wide through MyApp.setUser before the Handler receives what 1, so the user is
 * already saved when the message is handled. Failures send what -1 and toast the server's message.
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

public class LoginTask extends AsyncTask<String, Void, Result<UserInfo>> {

	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;
	
	private LoginTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}
	
	public LoginTask(Context context, Handler handler, String email, String password) {
		this(context, handler);
		map.put("email", email);
		map.put("password", password);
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
		if (result.isSuccess()) {
			// A success whose data is null stores nothing and sends no message, so the caller sees
			// neither 1 nor -1.
			if (result.getData() != null) {
				MyApp.setUser(result.getData());
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
