/*
 * Loads the details of one radio entry and passes them to a Handler. The constructor takes the
 * radio object but stores only its id in the query map. A loading dialog is shown on each run.
 * doInBackground parses the response of HttpUtils.doGet into a Result holding one RadioDetail.
 * onPostExecute closes the dialog and posts message 1 with the detail or -1 with a toast.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.R;
import com.alnevia.entity.FMRadio;
import com.alnevia.entity.RadioDetail;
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

public class GetRadioDetailsTask extends AsyncTask<String, Void, Result<RadioDetail>>{
	private Context context;
	private Handler handler;
	private LoadingDialog dialog;
	private Map<String,String> map;
	
	private GetRadioDetailsTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String,String>();
	}
	
	public GetRadioDetailsTask(Context context,Handler handler,FMRadio radio){
		this(context, handler);
		// Only the id is read from radio; a null radio makes getId throw before the task can run.
		this.map.put("id", radio.getId());
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Always created, so onPostExecute can dismiss it without a null check.
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.tv_progress);
		dialog.show();
	}
	
	@Override
	protected Result<RadioDetail> doInBackground(String... params) {
		// Kept when the GET or parsing throws, so the UI still gets a failure message.
		Result<RadioDetail> result = new Result<RadioDetail>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<RadioDetail>>(){}.getType());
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
	protected void onPostExecute(Result<RadioDetail> result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if(result.isSuccess()){
			// obj is a single RadioDetail, not a list.
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		}else{
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
