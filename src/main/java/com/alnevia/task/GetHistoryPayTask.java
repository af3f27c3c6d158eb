/*
 * Fetches one page of payment history for the login user, filtered by a type code, and hands the
 * list to a Handler. The constructor builds the query map with page, type, token and user id. A
 * loading dialog is shown only for the first page. doInBackground parses the JSON returned by
 * HttpUtils.doGet into a Result. onPostExecute posts message 1 with the data, or -1 plus a toast.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.entity.HistoryPay;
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

public class GetHistoryPayTask extends AsyncTask<String, Void, Result<List<HistoryPay>>>{
	private Context context;
	private Handler handler;
	private LoadingDialog dialog;
	private Map<String,String> map;
	/**
	 * Defaults to 1. onPreExecute reads this value to decide whether to block the screen with a
	 * dialog.
	 */
	private int page = 1;
	
	private GetHistoryPayTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String,String>();
	}
	
	public GetHistoryPayTask(Context context,Handler handler,int type,int page){
		this(context,handler);
		this.page = page;
		this.map.put("page", page+"");
		// Both numbers are sent as decimal strings, e.g. type 2 becomes "2".
		this.map.put("type", type+"");

		try {
			// If reading the login user or encoding the token throws, the exception is printed and
			// user_id is not added.
			this.map.put("token",URLEncoder.encode(MyApp.getLoginUser().getToken(),"utf-8"));
			this.map.put("user_id", MyApp.getLoginUser().getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Later pages load silently, so the dialog field stays null for them.
		if(page==1){
			dialog = new LoadingDialog(context);
			dialog.setMessage(R.string.tv_progress);
			dialog.show();
		}
	}
	
	@Override
	protected Result<List<HistoryPay>> doInBackground(String... params) {
		// Stays in place when the request or parsing throws, giving the UI a failure Result to
		// show.
		Result<List<HistoryPay>> result = new Result<List<HistoryPay>>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<List<HistoryPay>>>(){}.getType());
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
	protected void onPostExecute(Result<List<HistoryPay>> result) {
		super.onPostExecute(result);
		// The null check covers pages other than 1, where no dialog was created.
		if(dialog!=null) dialog.dismiss();
		if(result.isSuccess()){
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		}else{
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
