/*
 * Lists past classes, loaded page by page from URL_GET_COURSE, with an edit mode for choosing and
 * deleting them. GetHistoryClassTask results arrive as what == 1 and are added to the adapter.
 * DelClassTask is given the same handler, and a what == 2 message carries a list that the adapter
 * removes. tv_edit and tv_back both toggle edit mode, which shows the edit bar and tells the
 * adapter to show selection. Tapping a row opens LanguageVideoActivity with that class's video.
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
import com.alnevia.adapter.HistoryClassAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.HistoryClass;
import com.alnevia.task.DelClassTask;
import com.alnevia.task.GetHistoryClassTask;
import com.alnevia.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryClassActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	private ImageView btnBack;

	private PullToRefreshListView listView;
	private HistoryClassAdapter adapter;
	private TextView tvEdit;
	private TextView tvAll, tvDel, tvBack;
	private View editView;

	/**
	 * The next page to request. The first page is loaded from initView.
	 */
	private int page = 1;

	/**
	 * Whether edit mode is on. It flips on each tap of tv_edit or tv_back and controls both the
	 * edit bar and the adapter's selection display.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_class);
		initView();
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		tvEdit = (TextView) findViewById(R.id.tv_edit);
		editView = findViewById(R.id.include_edit);
		tvAll = (TextView) editView.findViewById(R.id.tv_all);
		tvDel = (TextView) editView.findViewById(R.id.tv_del);
		tvBack = (TextView) editView.findViewById(R.id.tv_back);
		tvEdit.setOnClickListener(this);
		tvAll.setOnClickListener(this);
		tvDel.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		btnBack.setOnClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		adapter = new HistoryClassAdapter(this, new ArrayList<HistoryClass>());
		listView.setAdapter(adapter);

		// The first page is requested here, since this activity has no separate initData.
		new GetHistoryClassTask(this, handler, page)
				.execute(Config.URL_GET_COURSE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_edit:
		case R.id.tv_back:
			isEdit = !isEdit;
			if (isEdit) {
				editView.setVisibility(View.VISIBLE);
			} else {
				editView.setVisibility(View.GONE);
			}
			adapter.showEdit(isEdit);
			break;
		case R.id.tv_all:
			adapter.chooseAll();
			break;
		case R.id.tv_del:
			List<HistoryClass> list = adapter.getChooseData();
			// With nothing chosen, a toast asks the user to pick a record, and no delete request
			// is sent.
			if(list.size() == 0){
				ToastUtils.show(this, "请先选择一条记录");
				return;
			}
			// Sends the chosen records along with the handler, which receives the what == 2 reply.
			new DelClassTask(this, handler, list).execute(Config.URL_DEL_CLASS);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new GetHistoryClassTask(this, handler, page)
				.execute(Config.URL_GET_COURSE);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			listView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				List<HistoryClass> list = (List<HistoryClass>) msg.obj;
				// Only null is rejected, so an empty list still advances page. If page 3 returns
				// nothing, the next pull-up asks for page 4.
				if (list != null) {
					page++;
					adapter.add(list);
				}
				break;
			case 2:
				list = (List<HistoryClass>) msg.obj;
				// Case 2 falls through to default, which only breaks.
				adapter.remove(list);
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HistoryClass cls = (HistoryClass) parent.getItemAtPosition(position);
		// Passes the class's language video under the "video" key, the same key
		// CategoryLanguageActivity uses when it opens LanguageVideoActivity.
		Intent intent = new Intent(this, LanguageVideoActivity.class);
		intent.putExtra("video", cls.getLanguageVideo());
		startActivity(intent);
	}
}
