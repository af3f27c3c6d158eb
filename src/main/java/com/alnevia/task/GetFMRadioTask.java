/*
 * Fetches a list of FMRadioTypeData by GET with no parameters. A loading dialog is shown on every
 * run. Success sends message 1 with the list; failure sends empty message -1 and toasts the
 * result's message. The URL comes from the first execute argument.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.R;
import com.alnevia.entity.FMRadioTypeData;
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

public class GetFMRadioTask extends
		AsyncTask<String, Void, Result<List<FMRadioTypeData>>> {
	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;

	public GetFMRadioTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A new dialog is made on each run; onPostExecute dismisses it without a null check, so it
		// relies on AsyncTask calling this method first.
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.tv_progress);
		dialog.show();
	}

	@Override
	protected Result<List<FMRadioTypeData>> doInBackground(String... params) {
		// Failed default that survives any exception caught below.
		Result<List<FMRadioTypeData>> result = new Result<List<FMRadioTypeData>>(
				false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json,
					new TypeToken<Result<List<FMRadioTypeData>>>() {
					}.getType());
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
	protected void onPostExecute(Result<List<FMRadioTypeData>> result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if (result.isSuccess()) {
			// The parsed list is passed as the message's obj with code 1.
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
