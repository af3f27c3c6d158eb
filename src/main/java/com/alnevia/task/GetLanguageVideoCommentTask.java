/*
 * Fetches one page of comments for the item identified by pid and sends them to a Handler. The
 * query map holds only page and pid. No loading dialog is used, so requests run without covering
 * the screen. doInBackground parses the JSON returned by HttpUtils.doGet. onPostExecute posts
 * message 1 with the list, or -1 plus a toast of the message.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alnevia.entity.Result;
import com.alnevia.entity.VideoComment;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetLanguageVideoCommentTask extends AsyncTask<String, Void, Result<List<VideoComment>>>{
	private Context context;
	private Handler handler;
	private Map<String,String> map;
	
	private GetLanguageVideoCommentTask(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.map = new HashMap<String,String>();
	}
	
	public GetLanguageVideoCommentTask(Context context,Handler handler,int page,String pid){
		this(context,handler);
		this.map.put("page", page+"");
		// pid goes in unchanged; the page is sent as its decimal string.
		this.map.put("pid", pid);
	}
	
	@Override
	protected void onPreExecute() {
		// Only the superclass call runs here, and onPostExecute has nothing to dismiss.
		super.onPreExecute();
	}
	
	@Override
	protected Result<List<VideoComment>> doInBackground(String... params) {
		// Returned untouched when the GET or JSON parsing throws, so the UI always receives a
		// Result.
		Result<List<VideoComment>> result = new Result<List<VideoComment>>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doGet(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<List<VideoComment>>>(){}.getType());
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
	protected void onPostExecute(Result<List<VideoComment>> result) {
		super.onPostExecute(result);
		if(result.isSuccess()){
			// obj holds the comment list for message 1; message -1 carries no payload.
			handler.sendMessage(handler.obtainMessage(1, result.getData()));
		}else{
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}
}
