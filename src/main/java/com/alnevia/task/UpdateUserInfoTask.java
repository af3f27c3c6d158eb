/*
 * Changes one profile field on the server and refreshes the cached user. The constructor adds the
 * token and user id plus one caller-chosen key/value pair, and the POST runs behind a loading
 * dialog. The reply is parsed as Result<UserInfo>. On success the Handler gets what 1 with the
 * returned user, MyApp's user is replaced with it, and a fixed toast confirms; failures send what
 * -1 and toast the server's message.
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

public class UpdateUserInfoTask extends AsyncTask<String, Void, Result<UserInfo>> {

	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;
	
	private UpdateUserInfoTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}
	
	public UpdateUserInfoTask(Context context, Handler handler, String key, String value) {
		this(context, handler);
		// Any exception here, such as having no logged-in user, is caught and ignored, so the
		// request then goes out without token and user_id.
		try {
			map.put("token", MyApp.getLoginUser().getToken());
			map.put("user_id", MyApp.getLoginUser().getId());
		} catch (Exception e) {
		}
		// Put last, so a key of token or user_id replaces the login value set above.
		map.put(key, value);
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
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
			MyApp.setUser(result.getData());
			ToastUtils.show(context, "修改成功");
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
	
}
