/*
 * Shows FM radio items of one type in a grid, loaded page by page from URL_GET_FM_MORE with
 * GetFMRadioListTask. getMyIntent carries the type and the title text. initData loads page 1, and
 * each pull-up at the end of the grid loads the current page. The search button clears the grid
 * and starts again at page 1 with the typed keyword. Results reach the handler as what == 1, and
 * tapping a cell opens FMRadioDetailActivity.
 */
package com.alnevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.FMRadioAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.FMRadio;
import com.alnevia.task.GetFMRadioListTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class FMRadioListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private ImageView btnBack, btnSearch;
	private PullToRefreshGridView gridView;
	private TextView textTitle;
	private EditText editText;

	private FMRadioAdapter adapter;
	/**
	 * The next page to request. It advances only when a batch is non-empty.
	 */
	private int page = 1;
	/**
	 * The type id from the intent, sent with every request.
	 */
	private String type;
	/**
	 * Null until the first search, so the first load and any paging before a search send null.
	 * After a search, every pull-up keeps that keyword.
	 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fm_radio_list);

		initView();
		initData();
	}

	public static Intent getMyIntent(Context context, String type,
			String typeName) {
		Intent intent = new Intent(context, FMRadioListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("typeName", typeName);
		
		return intent;
	}

	private void initData() {
		type = getIntent().getStringExtra("type");
		textTitle.setText(getIntent().getStringExtra("typeName"));
		new GetFMRadioListTask(this, handler, page, type, keyword)
				.execute(Config.URL_GET_FM_MORE);
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		textTitle = (TextView) findViewById(R.id.top_title);
		editText = (EditText) findViewById(R.id.edit_input);

		btnSearch = (ImageView) findViewById(R.id.btn_search);

		// Only pulling from the end is enabled, so onPullDownToRefresh stays empty.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gridView.setOnRefreshListener(this);

		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		gridView.setOnItemClickListener(this);

		adapter = new FMRadioAdapter(this, new ArrayList<FMRadio>());
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_search:
			// Clearing the grid and resetting page before the request makes the results replace
			// the old ones. The first batch is shown as page 1 and then moves page on to 2.
			adapter.clear();
			keyword = editText.getText().toString();
			page = 1;
			new GetFMRadioListTask(this, handler, page, type, keyword)
					.execute(Config.URL_GET_FM_MORE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		FMRadio radio = (FMRadio) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, FMRadioDetailActivity.class);
		intent.putExtra("radio", radio);
		startActivity(intent);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Ends the refresh indicator for every message, including ones that bring no data.
			gridView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				List<FMRadio> list = (List<FMRadio>) msg.obj;
				if (list != null && list.size() > 0) {
					page++;
					adapter.add(list);
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Uses the current page and the stored keyword, so paging continues within the last
		// search.
		new GetFMRadioListTask(this, handler, page, type, keyword)
				.execute(Config.URL_GET_FM_MORE);
	}

}
