/*
 * Downloads the full list of Category entries by GET, with no parameters and no dialog. The URL is
 * the first execute argument. Success sends message 2 with the list; failure sends empty message
 * -1 and toasts the result's message.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.entity.Category;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCategoryTask extends
		AsyncTask<String, Void, Result<List<Category>>> {
	private Context context;
	private Map<String, String> map;
	private Handler handler;

	/**
	 * The only constructor, and the map is never filled, so the GET carries no parameters of its
	 * own.
	 */
	public GetCategoryTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Result<List<Category>> doInBackground(String... params) {
		// Failed default returned whenever any exception is caught below.
		Result<List<Category>> result = new Result<List<Category>>(false,
				"请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json,
					new TypeToken<Result<List<Category>>>() {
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
	protected void onPostExecute(Result<List<Category>> result) {
		super.onPostExecute(result);
		if (result.isSuccess()) {
			handler.sendMessage(handler.obtainMessage(2, result.getData()));
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
