/*
 * Loads a list of Banner entries by GET for one type value, with no dialog. Only success is
 * reported: the Handler gets message 10 with the list. On failure nothing is sent and no toast is
 * shown.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.entity.Banner;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.ServerException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetBannerImageTask extends
		AsyncTask<String, Void, Result<List<Banner>>> {
	private Handler handler;
	private Map<String, String> map;
	public static final int TYPE_LANGUAGE = 1;
	public static final int TYPE_READ = 3;
	Context context;

	private GetBannerImageTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}

	public GetBannerImageTask(Context context, Handler handler, int type) {
		this(context, handler);
		// The type is sent as a decimal string, so a value of 3 is sent as "3".
		map.put("type", type + "");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Result<List<Banner>> doInBackground(String... params) {
		// Failed default that stays in place if the GET or the parsing throws.
		Result<List<Banner>> result = new Result<List<Banner>>(false,
				"请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json,
					new TypeToken<Result<List<Banner>>>() {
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
	protected void onPostExecute(Result<List<Banner>> result) {
		super.onPostExecute(result);
		// There is no else branch, so the Handler receives nothing when the request fails.
		if (result.isSuccess()) {
			handler.sendMessage(handler.obtainMessage(10, result.getData()));
		}
	}
}
