/*
 * Shows a paged list of lessons fetched by GetLanguageVideoTask from getUrl(), titled by
 * getTopTitle(). Both are hooks for subclasses, and both are read during onCreate. The first page
 * is requested at creation, and each pull up from the list's end requests the current page number
 * again. Results come back through the handler, which ends the refresh spinner, appends a
 * non-empty page to the adapter, and only then advances page. An empty or failed page is therefore
 * retried at the same number on the next pull. Tapping a row opens LanguageVideoActivity with that
 * row's LanguageVideo under the "video" extra.
 */
package com.alnevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.LanguageVideoAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.task.GetLanguageVideoTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the live-room lessons; more load when the user pulls up from the end. Subclasses
 * show another list by overriding getUrl() and getTopTitle().
 */
public class LookRoomActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView btnBack;
	private TextView textTitle;

	private PullToRefreshListView listView;
	private LanguageVideoAdapter adapter;

	/**
	 * Next page to request; it advances only when a page returns at least one lesson.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_language);
		initView();
		new GetLanguageVideoTask(this, handler, page).execute(getUrl());
	}

	protected String getUrl() {
		return Config.URL_LIVEROOM;
	}

	protected String getTopTitle() {
		return "直播间";
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		textTitle = (TextView) findViewById(R.id.top_title);
		textTitle.setText(getTopTitle());
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// Only pulling from the end is enabled, which is why onPullDownToRefresh has an empty
		// body.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);

		// The adapter starts on its own empty list and grows only through add(), so pages pile up
		// in the order their replies arrive.
		adapter = new LanguageVideoAdapter(this, new ArrayList<LanguageVideo>());
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LanguageVideo video = (LanguageVideo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(this, LanguageVideoActivity.class);
		// LanguageVideo travels as an extra, so it must be Serializable or Parcelable for this
		// putExtra overload to apply.
		intent.putExtra("video", video);
		startActivity(intent);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// The spinner is stopped before the message code is checked, so a failed load does not
			// leave the list in its refreshing state.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				List<LanguageVideo> videos = (List<LanguageVideo>) msg.obj;
				// Example: page is 3 and the task returns 10 lessons, so page becomes 4 and the
				// rows are appended. If the task returns none, page stays 3.
				if (videos != null && videos.size() > 0) {
					page++;
					adapter.add(videos);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page changes only in the handler, so two pulls made before a reply arrives both request
		// the same number.
		new GetLanguageVideoTask(this, handler, page).execute(getUrl());
	}
}
