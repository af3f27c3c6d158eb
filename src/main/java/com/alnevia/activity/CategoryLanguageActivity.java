/*
 * Lists the lesson videos of one Category, which arrives in the intent, and loads them one page at
 * a time. initData fetches page 1 with GetLanguageVideoTask, and each pull-up at the end of the
 * list fetches the current page. The handler advances page only when a non-empty batch arrives, so
 * an empty or failed fetch is retried with the same page number. Tapping a row opens
 * LanguageVideoActivity with that video.
 */
package com.alnevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.LanguageVideoAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.Category;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.task.GetLanguageVideoTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryLanguageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageView btnBack;

	private PullToRefreshListView listView;
	private LanguageVideoAdapter adapter;

	/**
	 * The next page to request. It starts at 1 and rises by one for each non-empty batch, so after
	 * two batches it is 3.
	 */
	private int page = 1;
	private Category category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_language);
		initView();
		initData();
	}

	private void initData() {
		// Requires the "category" extra that getMyIntent puts into the intent.
		category = (Category) getIntent().getExtras().get("category");
		new GetLanguageVideoTask(this, handler, page, category.getId(), "")
				.execute(Config.URL_GET_LESSON);
	}

	/**
	 * Builds the intent that opens this screen, storing the category under the key that initData
	 * reads.
	 */
	public static Intent getMyIntent(Context context, Category category) {
		Intent intent = new Intent(context, CategoryLanguageActivity.class);
		intent.putExtra("category", category);
		return intent;
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// Only pulling from the end is enabled, so onPullDownToRefresh is left empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);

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
		intent.putExtra("video", video);
		startActivity(intent);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Stops the refresh indicator before checking the message, so the list leaves its
			// loading state even when a fetch brings nothing.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				List<LanguageVideo> videos = (List<LanguageVideo>) msg.obj;
				if (videos != null && videos.size() > 0) {
					// page moves on only after real data arrives, and each new batch is added to
					// the items already shown.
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
		// Requests the current page with an empty keyword, the same way initData does.
		new GetLanguageVideoTask(this, handler, page, category.getId(), "")
				.execute(Config.URL_GET_LESSON);
	}
}
