/*
 * Loads one page of the logged-in user's history-class entries by GET. The constructor adds the
 * page number, the URL-encoded token and the user id to the map. The first page shows a loading
 * dialog and later pages do not. Success sends message 1 with the page's list; failure sends empty
 * message -1 and a toast of the result's message. execute must get the URL as its first argument.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.entity.HistoryClass;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.LoadingDialog;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetHistoryClassTask extends
		AsyncTask<String, Void, Result<List<HistoryClass>>> {
	private Context context;
	private Map<String, String> map;
	private Handler handler;
	/**
	 * Defaults to 1, but the public constructor always overwrites it with its argument.
	 */
	private int page = 1;
	private LoadingDialog dialog;

	private GetHistoryClassTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}

	public GetHistoryClassTask(Context context, Handler handler, int page) {
		this(context, handler);
		this.page = page;
		map.put("page", page + "");
		// The catch takes any Exception, not only encoding errors, so a failure while reading or
		// encoding the token leaves both token and user_id out, while page is already set.
		try {
			map.put("token",
					URLEncoder.encode(MyApp.getLoginUser().getToken(), "utf-8"));
			map.put("user_id", MyApp.getLoginUser().getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only page 1 builds a dialog, so a request for page 3 shows none.
		if (page == 1) {
			dialog = new LoadingDialog(context);
			dialog.setMessage(R.string.tv_progress);
			dialog.show();
		}
	}

	@Override
	protected Result<List<HistoryClass>> doInBackground(String... params) {
		// Preset failure result, returned if the GET or the parsing throws.
		Result<List<HistoryClass>> result = new Result<List<HistoryClass>>(
				false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json,
					new TypeToken<Result<List<HistoryClass>>>() {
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
	protected void onPostExecute(Result<List<HistoryClass>> result) {
		super.onPostExecute(result);
		// Guards the later pages, where no dialog was created.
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
