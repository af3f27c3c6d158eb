/*
 * Loads the videos that belong to one LanguageVideo and hands the list to a Handler. The public
 * constructor stores the video's id as the query parameter. A loading dialog opens, and a GET to
 * the URL given to execute returns JSON parsed as Result<List<VideoImpl>>. The dialog closes
 * before the Handler gets what 1 with the list, or what -1 with a toast.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.R;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.entity.Result;
import com.alnevia.entity.VideoImpl;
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

public class GetVideosTask extends AsyncTask<String, Void, Result<List<VideoImpl>>> {

	private Context context;
	private LoadingDialog dialog;
	private Handler handler;
	private Map<String, String> map;

	/**
	 * Private, so instances are built through the LanguageVideo constructor, which always adds the
	 * id parameter.
	 */
	private GetVideosTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}
	
	public GetVideosTask(Context context, Handler handler, LanguageVideo video) {
		this(context, handler);
		map.put("id", video.getId());
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.tv_progress);
		dialog.show();
	}

	@Override
	protected Result<List<VideoImpl>> doInBackground(String... params) {
		Result<List<VideoImpl>> result = new Result<List<VideoImpl>>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<List<VideoImpl>>>(){}.getType());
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
	protected void onPostExecute(Result<List<VideoImpl>> result) {
		super.onPostExecute(result);
		// The dialog is set in onPreExecute, which AsyncTask runs on the UI thread before
		// doInBackground, so it exists by the time this runs.
		dialog.dismiss();
		if (result.isSuccess()) {
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
	
}
