/*
 * Loads one page of information entries filtered by keyword and an optional category, then reports
 * the list to a Handler. The constructor records the page both in a field and in the query map.
 * The dialog appears only for page 1. The background step parses the JSON from HttpUtils.doGet
 * into a Result. onPostExecute sends message 1 with the list, or -1 and a toast of the result's
 * message.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.R;
import com.alnevia.entity.Category;
import com.alnevia.entity.Information;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.LoadingDialog;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetInfomationTask extends AsyncTask<String, Void, Result<List<Information>>>{
	/**
	 * Kept so onPreExecute can tell a first load from a follow-up page.
	 */
	private int page;
	private Context context;
	private Handler handler;
	private Map<String,String> map;
	private LoadingDialog dialog;
	
	private GetInfomationTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String,String>();
	}
	
	public GetInfomationTask(Context context,Handler handler,int page,String keyword,Category category){
		this(context,handler);
		this.page = page;
		this.map.put("page", page+"");
		// The keyword is put even when null, which HashMap accepts as a value.
		this.map.put("keyword", keyword);
		// Category filtering is optional: with a null category only page and keyword are sent.
		if(category!=null) this.map.put("category", category.getId());
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only the first page covers the screen; later pages leave the dialog null.
		if(page==1){
			dialog = new LoadingDialog(context);
			dialog.setMessage(R.string.tv_progress);
			dialog.show();
		}
	}
	
	@Override
	protected Result<List<Information>> doInBackground(String... params) {
		// Holds the network error message until parsing replaces it, so caught exceptions still
		// end in a failure Result.
		Result<List<Information>> result = new Result<List<Information>>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<List<Information>>>(){}.getType());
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
	protected void onPostExecute(Result<List<Information>> result) {
		super.onPostExecute(result);
		// Null check needed because pages after the first never created a dialog.
		if(dialog!=null) dialog.dismiss();
		if(result.isSuccess()){
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		}else{
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
