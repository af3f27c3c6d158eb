/*
 * Loads one page of products, with optional keyword and category filters, and reports the list to
 * a Handler. The three public constructors chain, each adding one parameter to the query map, and
 * blank filters are dropped. The dialog shows only for page 1. doInBackground parses the JSON
 * returned by HttpUtils.doGet. onPostExecute posts message 1 with the list, or -1 plus a toast.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alnevia.R;
import com.alnevia.entity.Product;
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

public class GetProductTask extends AsyncTask<String, Void, Result<List<Product>>>{
	/**
	 * Defaults to 1; onPreExecute uses it to show the dialog only on the first page.
	 */
	private int page = 1;
	private Context context;
	private Handler handler;
	private Map<String,String> map;
	private LoadingDialog dialog;
	
	private GetProductTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String,String>();
	}

	public GetProductTask(Context context,Handler handler,int page){
		this(context,handler);
		this.page = page;
		// Sent as a decimal string, e.g. page 2 becomes "2".
		this.map.put("page", page+"");
	}
	
	public GetProductTask(Context context,Handler handler,int page,String keyword){
		this(context,handler,page);
		// Null or empty keywords are left out, e.g. "" adds nothing, so the server sees no keyword
		// filter.
		if(!TextUtils.isEmpty(keyword)) this.map.put("keyword", keyword);
	}
	
	/**
	 * Through the chain, the map can end with page alone, page plus keyword, page plus category,
	 * or all three.
	 */
	public GetProductTask(Context context,Handler handler,int page,String keyword,String category){
		this(context,handler,page,keyword);
		if(!TextUtils.isEmpty(category)) this.map.put("category", category);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(page==1){
			// Later pages skip this block and leave the dialog null.
			dialog = new LoadingDialog(context);
			dialog.setMessage(R.string.tv_progress);
			dialog.show();
		}
	}
	
	@Override
	protected Result<List<Product>> doInBackground(String... params) {
		// Failure Result with a network message, kept if any exception is caught below.
		Result<List<Product>> result = new Result<List<Product>>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<List<Product>>>(){}.getType());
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
	protected void onPostExecute(Result<List<Product>> result) {
		super.onPostExecute(result);
		// Null when the page was not 1, so the check avoids dismissing a dialog that was never
		// made.
		if(dialog!=null) dialog.dismiss();
		if(result.isSuccess()){
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		}else{
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
