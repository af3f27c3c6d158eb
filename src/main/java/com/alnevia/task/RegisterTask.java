/*
 * Registers a new account by POSTing username, password, repassword and email to the URL given to
 * execute. A loading dialog covers the request. The Result<String> reply is read only for its
 * success flag and message: success sends what 1 with no data, and failure sends what -1 plus a
 * toast of the server's message. Unlike login, nothing is stored in MyApp.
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

public class RegisterTask extends AsyncTask<String, Void, Result<String>> {

	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;
	
	/**
	 * Private, so the only way to build one is the public constructor, which fills all four form
	 * fields.
	 */
	private RegisterTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}
	
	/**
	 * Both password and repassword are sent, and nothing here checks that they match.
	 */
	public RegisterTask(Context context, Handler handler, String username, String password, String repassword, String email) {
		this(context, handler);
		map.put("username", username);
		map.put("password", password);
		map.put("repassword", repassword);
		map.put("email", email);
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
		// Any exception thrown by the request or by the parse leaves this default failure value as
		// the result.
		Result<String> result = new Result<String>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doPost(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<String>>(){}.getType());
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
		dialog.dismiss();
		if (result.isSuccess()) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
	
}
