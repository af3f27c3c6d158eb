/*
 * Loads one page of comments tied to the login user on a worker thread and reports the outcome to
 * a Handler. The constructor fills the query map with page, token and user id, and execute must be
 * given the request address as its first argument. onPreExecute shows a loading dialog,
 * doInBackground sends the map through HttpUtils.doGet and parses the JSON, and onPostExecute
 * closes the dialog and posts message 1 or -1.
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
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetHistoryCommentTask extends AsyncTask<String, Void, Result<List<HistoryComment>>>{
	private Context context;
	private Handler handler;
	private LoadingDialog dialog;
	private Map<String,String> map;
	
	/**
	 * Shared setup for the public constructor; the map holds every query parameter that
	 * doInBackground sends.
	 */
	private GetHistoryCommentTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String,String>();
	}
	
	public GetHistoryCommentTask(Context context,Handler handler,int page){
		this(context,handler);
		this.map.put("page", page+"");

		// The token is URL-encoded as UTF-8. An exception here, such as a missing login user, is
		// only printed, and the puts after it are skipped, so the request may carry just the page.
		try {
			this.map.put("token",URLEncoder.encode(MyApp.getLoginUser().getToken(),"utf-8"));
			this.map.put("user_id", MyApp.getLoginUser().getId());
		} catch (Exception e) {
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
	protected Result<List<HistoryComment>> doInBackground(String... params) {
		// Starts as a failure with a network error message, so any caught exception below still
		// returns a Result the UI thread can report.
		Result<List<HistoryComment>> result = new Result<List<HistoryComment>>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<List<HistoryComment>>>(){}.getType());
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
	protected void onPostExecute(Result<List<HistoryComment>> result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if(result.isSuccess()){
			// Message 1 carries the parsed list as obj; failure sends an empty -1 and toasts the
			// result's message.
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		}else{
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
