/*
 * Requests the details for one id as a list of strings and delivers them to a Handler. The
 * constructor puts only the id into the query map, with no login token. Each run shows a loading
 * dialog, performs the GET through HttpUtils with the first execute argument, parses a Result of
 * strings, then closes the dialog and posts message 1 with the list or -1 with a toast.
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
import java.util.List;
import java.util.Map;

public class GetInfomationDetailTask extends AsyncTask<String, Void, Result<List<String>>>{
	private Context context;
	private Handler handler;
	private Map<String,String> map;
	private LoadingDialog dialog;
	
	private GetInfomationDetailTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String,String>();
	}
	
	public GetInfomationDetailTask(Context context,Handler handler,String id){
		this(context, handler);
		// The id is stored unchanged; a null id is kept as a null map value.
		this.map.put("id", id);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.tv_progress);
		dialog.show();
	}
	
	@Override
	protected Result<List<String>> doInBackground(String... params) {
		// Default failure Result, returned as-is if the GET or JSON parsing throws.
		Result<List<String>> result = new Result<List<String>>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<List<String>>>(){}.getType());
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
	protected void onPostExecute(Result<List<String>> result) {
		super.onPostExecute(result);
		// No null check is needed because onPreExecute always creates the dialog before this runs.
		dialog.dismiss();
		if(result.isSuccess()){
			// obj is the parsed string list; the receiver reads it for message 1.
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		}else{
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
