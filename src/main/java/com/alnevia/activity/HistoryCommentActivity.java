/*
 * Shows the user's comment history as a list that loads more pages when pulled up, with an edit
 * mode for picking rows and deleting them. Background tasks report back through the shared
 * handler. A what-1 message adds a page of results and advances page. A what-2 message removes the
 * rows that were deleted. Tapping a row opens the video screen for that comment's video.
 */
package com.alnevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.HistoryCommentAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.HistoryComment;
import com.alnevia.task.DelCommentTask;
import com.alnevia.task.GetHistoryCommentTask;
import com.alnevia.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryCommentActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView>,
		OnItemClickListener {

	private ImageView btnBack;
	private PullToRefreshListView listView;
	private HistoryCommentAdapter adapter;
	/**
	 * Next page to ask for. It starts at 1 and only the handler advances it, after a non-null page
	 * arrives, so a failed load asks for the same page again on the next pull.
	 */
	private int page = 1;
	private TextView tvEdit;
	private View editView;
	/**
	 * Edit state, flipped by both tv_edit and tv_back. It controls the edit bar's visibility and
	 * the adapter's selection mode together.
	 */
	private boolean isEdit = false;
	private TextView tvAll, tvDel, tvBack;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Called before the switch so the pull indicator stops on every reply, including a
			// failed load or a delete.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<HistoryComment> list = (List<HistoryComment>) msg.obj;
				if (list != null) {
					// After the first load, page goes from 1 to 2, so the next pull asks for page
					// 2. A null list leaves it at 1.
					page++;
					adapter.add(list);
				}
				break;
			case 2:
				@SuppressWarnings("unchecked")
				List<HistoryComment> idList = (List<HistoryComment>) msg.obj;
				// The what-2 payload is cast to the same list type as the selection sent with the
				// delete request, and those entries are dropped from the adapter.
				adapter.remove(idList);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_comment);
		initView();
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);

		btnBack.setOnClickListener(this);

		tvEdit = (TextView) findViewById(R.id.tv_edit);
		editView = findViewById(R.id.include_edit);
		tvAll = (TextView) editView.findViewById(R.id.tv_all);
		tvDel = (TextView) editView.findViewById(R.id.tv_del);
		tvBack = (TextView) editView.findViewById(R.id.tv_back);

		tvEdit.setOnClickListener(this);
		tvAll.setOnClickListener(this);
		tvDel.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		adapter = new HistoryCommentAdapter(this, new ArrayList<HistoryComment>());
		listView.setAdapter(adapter);
		// Only pulling from the end is enabled, so onPullUpToRefresh is the only refresh callback
		// that runs and onPullDownToRefresh is left empty.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// Initial load with page still at 1.
		new GetHistoryCommentTask(this, handler, page)
				.execute(Config.URL_GET_COMMENT_COURSE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_edit:
		// The edit bar's back button shares the toggle, so tapping it while editing leaves edit
		// mode and hides the bar.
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
			List<HistoryComment> chooseData = adapter.getChooseData();
			// With nothing selected, it shows a toast and returns without starting a delete
			// request.
			if (chooseData.size() == 0) {
				ToastUtils.show(this, "请先选择一条记录");
				return;
			}
			new DelCommentTask(this, handler, chooseData)
					.execute(Config.URL_DEL_COMMENT);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses whatever page value the handler last advanced to, so each pull asks for the page
		// after the last one received.
		new GetHistoryCommentTask(this, handler, page)
				.execute(Config.URL_GET_COMMENT_COURSE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryComment comment = (HistoryComment) parent.getItemAtPosition(position);
		// The item is passed under the key "video", which LanguageVideoActivity reads back as a
		// LanguageVideo.
		Intent intent = new Intent(this, LanguageVideoActivity.class);
		intent.putExtra("video", comment.getLanguageVideo());
		startActivity(intent);
	}

}
