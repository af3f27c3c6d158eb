/*
 * Posts a comment under a given pid for the logged-in user and reports the outcome. The
 * constructor puts content, pid, a URL-encoded token and the user id into the form map. The
 * request runs in the background behind a loading dialog, and the reply is parsed as
 * Result<String>, of which onPostExecute reads the success flag and message. Success sends what 2
 * and a fixed confirmation toast; failure sends what -1 and toasts the server's message.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.MyApp;
import com.alnevia.R;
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
import java.util.Map;

public class PostCommentTask extends AsyncTask<String, Void, Result<String>> {

	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;
	
	private PostCommentTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}
	
	public PostCommentTask(Context context, Handler handler, String pid, String comment) {
		this(context, handler);
		map.put("content", comment);
		map.put("pid", pid);
		try {
			// Requires a logged-in user. Both puts share this try, so an encoding exception here
			// would leave out user_id as well as token.
			map.put("token", URLEncoder.encode(MyApp.getLoginUser().getToken(), "utf-8"));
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
			handler.sendEmptyMessage(2);
			ToastUtils.show(context, "提交成功");
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}

}
