/*
 * Starts a system download of a fixed URL when the attached view is clicked, or shows a toast if
 * the URL is empty or null.
 */
package com.alnevia.listener;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alnevia.utils.ToastUtils;

public class OnDownloadListener implements View.OnClickListener {

	private Context context;
	private DownloadManager manager;
	private String url;
	private String fileName;

	public OnDownloadListener(Context context, String url) {
		this.context = context;
		this.url = url;
		this.manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(url)) {
			ToastUtils.show(context, "下载地址不正确");
		} else {
			Uri resource = Uri.parse(url);
			// The file name is the text after the last slash, so files/report.pdf gives
			// report.pdf. With no slash, the whole URL is used.
			fileName = url.substring(url.lastIndexOf("/") + 1);
			DownloadManager.Request request = new DownloadManager.Request(resource);
			request.setDestinationInExternalFilesDir(context, "DaRen/Cache/File", fileName);
			request.setTitle(fileName);
			manager.enqueue(request);
		}
	}
}
