/*
 * Loads one page of videos, optionally sorted, filtered by keyword, or filtered by category and
 * keyword, and reports the list to a Handler. Each public constructor sets the page field and
 * whichever query parameters its arguments supply. The dialog shows only for page 1.
 * doInBackground parses the response of HttpUtils.doGet into a Result. onPostExecute sends message
 * 1 with the data or -1 with a toast.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.R;
import com.alnevia.entity.LanguageVideo;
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

public class GetLanguageVideoTask extends AsyncTask<String, Void, Result<List<LanguageVideo>>>{
	/**
	 * Public sort codes; passed as sort they go out as the strings "1" or "2".
	 */
	public static final int SORT_BY_HOT = 1;
	public static final int SORT_BY_NEW = 2;
	/**
	 * Defaults to 1 and is overwritten by every public constructor.
	 */
	private int page = 1;
	
	private Context context;
	private Handler handler;
	private Map<String,String> map;
	private LoadingDialog dialog;
	
	private GetLanguageVideoTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String,String>();
	}
	
	public GetLanguageVideoTask(Context context,Handler handler,int page){
		this(context,handler);
		this.page = page;
		this.map.put("page", page+"");
	}
	
	/**
	 * Chains to the page constructor, so page is already set in the field and map before sort is
	 * added.
	 */
	public GetLanguageVideoTask(Context context,Handler handler,int page,int sort){
		this(context,handler,page);
		this.map.put("sort", sort+"");
	}
	
	/**
	 * Sets page directly instead of chaining; no sort parameter is sent on this path.
	 */
	public GetLanguageVideoTask(Context context,Handler handler,int page,String keyword){
		this(context,handler);
		this.page = page;
		this.map.put("page", page+"");
		this.map.put("keyword", keyword);
	}
	
	/**
	 * Category and keyword are both stored as given, including null values.
	 */
	public GetLanguageVideoTask(Context context,Handler handler,int page,String categoryId,String keyword){
		this(context,handler);
		this.page = page;
		this.map.put("page", page+"");
		this.map.put("category", categoryId);
		this.map.put("keyword", keyword);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// First page only; later pages load without a dialog.
		if(page==1){
			dialog = new LoadingDialog(context);
			dialog.setMessage(R.string.tv_progress);
			dialog.show();
		}
	}
	
	@Override
	protected Result<List<LanguageVideo>> doInBackground(String... params) {
		// Default failure Result, kept if the request or parsing throws.
		Result<List<LanguageVideo>> result = new Result<List<LanguageVideo>>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<List<LanguageVideo>>>(){}.getType());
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
	protected void onPostExecute(Result<List<LanguageVideo>> result) {
		super.onPostExecute(result);
		// The dialog is null for pages after the first, hence the check.
		if(dialog!=null) dialog.dismiss();
		if(result.isSuccess()){
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		}else{
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
