/*
 * Sends a GET carrying a lesson pid, plus the encoded token and user id when someone is logged in,
 * with no dialog, Handler or toast. onPostExecute does nothing with the parsed Result, so callers
 * learn nothing about success or failure.
 */
package com.alnevia.task;

import android.os.AsyncTask;

import com.alnevia.MyApp;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.ServerException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostLessonRecordTask extends AsyncTask<String, Void, Result<String>> {

	private Map<String, String> map;
	
	public PostLessonRecordTask(String pid) {
		map = new HashMap<String, String>();
		map.put("pid", pid);
		// With no logged-in user, construction still succeeds and the request goes out with pid
		// alone.
		if (MyApp.getLoginUser() != null) {
			try {
				map.put("token", URLEncoder.encode(MyApp.getLoginUser().getToken(), "utf-8"));
				map.put("user_id", MyApp.getLoginUser().getId());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Result<String> doInBackground(String... params) {
		Result<String> result = new Result<String>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<String>>(){}.getType());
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
	protected void onPostExecute(Result<String> result) {
		super.onPostExecute(result);
	}
	
}
