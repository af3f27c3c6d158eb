/*
 * Fetches one Article by GET, with a single type parameter and no loading dialog. The URL comes
 * from the first execute argument. Success sends message 1 with the parsed Article; failure sends
 * empty message -1 and toasts the result's message.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.entity.Article;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetArticleTask extends AsyncTask<String, Void, Result<Article>> {
	private Handler handler;
	private Map<String, String> map;
	private Context context;

	private GetArticleTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}

	public GetArticleTask(Context context, Handler handler, int type) {
		this(context, handler);
		// The int is sent as its decimal string, so type 2 becomes "2".
		map.put("type", type + "");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Result<Article> doInBackground(String... params) {
		// Preset failure result, so network or parse errors still reach the failure branch instead
		// of returning null.
		Result<Article> result = new Result<Article>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json,
					new TypeToken<Result<Article>>() {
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
	protected void onPostExecute(Result<Article> result) {
		super.onPostExecute(result);
		if (result.isSuccess()) {
			// The Article object itself is the message's obj.
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
