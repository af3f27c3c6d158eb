/*
 * Loads one page of FMRadio items by GET, filtered by category and keyword. A loading dialog
 * appears only for the first page, so later pages load without blocking the screen. Success sends
 * message 1 with that page's list; failure sends empty message -1 and a toast of the result's
 * message. The URL comes from the first execute argument.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.R;
import com.alnevia.entity.FMRadio;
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

public class GetFMRadioListTask extends
		AsyncTask<String, Void, Result<List<FMRadio>>> {
	private Context context;
	private Map<String, String> map;
	private Handler handler;
	/**
	 * Kept only so onPreExecute can tell whether this is the first page.
	 */
	private int page;
	private LoadingDialog dialog;

	private GetFMRadioListTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}

	public GetFMRadioListTask(Context context, Handler handler, int page,
			String type, String keyword) {
		this(context, handler);
		this.page = page;
		// The page goes out as a decimal string; category and keyword are put into the map exactly
		// as passed.
		map.put("page", page + "");
		map.put("category", type);
		map.put("keyword", keyword);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// For page 1 a dialog is created; for page 2 or later the dialog field stays null.
		if (page == 1) {
			dialog = new LoadingDialog(context);
			dialog.setMessage(R.string.tv_progress);
			dialog.show();
		}
	}

	@Override
	protected Result<List<FMRadio>> doInBackground(String... params) {
		// Preset failure result, kept if the request or the JSON parsing throws.
		Result<List<FMRadio>> result = new Result<List<FMRadio>>(false,
				"请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json,
					new TypeToken<Result<List<FMRadio>>>() {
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
	protected void onPostExecute(Result<List<FMRadio>> result) {
		super.onPostExecute(result);
		// The null check is needed because only the first page creates a dialog; without it, later
		// pages would throw here.
		if (dialog != null)
			dialog.dismiss();
		if (result.isSuccess()) {
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}

}
