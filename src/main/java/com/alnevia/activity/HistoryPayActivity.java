/*
 * Lists the user's purchase orders in two tabs picked by a radio group, loading more pages as the
 * user pulls up. Each request carries the current type (the tab) and page, and is stored in task.
 * Switching tabs cancels the stored task, empties the list and starts again at page 1. Tapping a
 * row opens the product detail for a paid order or the order-confirmation screen for an unpaid
 * one, depending on pay_status.
 */
package com.alnevia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.HistoryPayAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.HistoryPay;
import com.alnevia.task.GetHistoryPayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryPayActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener,
		OnRefreshListener2<ListView>, OnItemClickListener {

	private ImageView btnBack;
	private PullToRefreshListView listView;
	private HistoryPayAdapter adapter;
	private RadioGroup group;
	private int page = 1;
	/**
	 * Tab selector sent with each request: 1 for radio1 and 2 for radio2. The first request in
	 * initView passes 1 directly, which matches this starting value.
	 */
	private int type = 1;
	private boolean refresh = false;
	/** The last list request; a tab switch cancels it, so a late reply of the old tab is dropped. */
	private AsyncTask<?, ?, ?> task;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Stops the pull indicator for any reply, even when no list arrives.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<HistoryPay> list = (List<HistoryPay>) msg.obj;
				if (list != null) {
					// Advanced only when a page arrives. After one page of a tab, page is 2 and
					// the next pull asks for page 2 of the same type.
					page++;
					adapter.add(list);
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_pay);
		initView();
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		group = (RadioGroup) findViewById(R.id.radioGroup);

		btnBack.setOnClickListener(this);
		group.setOnCheckedChangeListener(this);

		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		adapter = new HistoryPayAdapter(this, new ArrayList<HistoryPay>());
		listView.setAdapter(adapter);

		// Stored so that switching tabs before this reply arrives can cancel it.
		task = new GetHistoryPayTask(this, handler, 1, page)
				.execute(Config.URL_GET_TUAN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (task != null) task.cancel(true);
		adapter.clear();
		// Reset before the new request so the new tab starts fresh. For example, after three pages
		// of tab 1, page is 4, but switching to tab 2 asks for page 1.
		page = 1;
		// A checkedId other than radio1 or radio2 leaves type as it was, so the reload uses the
		// previous tab.
		switch (checkedId) {
		case R.id.radio1:
			type = 1;
			break;
		case R.id.radio2:
			type = 2;
			break;
		}
		task = new GetHistoryPayTask(this, handler, type, page)
				.execute(Config.URL_GET_TUAN);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stored too, so a tab switch made while a next-page load is pending cancels that load as
		// well.
		task = new GetHistoryPayTask(this, handler, type, page)
				.execute(Config.URL_GET_TUAN);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryPay pay = (HistoryPay) parent.getItemAtPosition(position);
		// The status is compared with the literal first, so a null status matches neither branch,
		// and any value other than "1" or "0" makes the tap do nothing.
		if ("1".equals(pay.getPay_status())) { // 已经付款
			startActivity(ProductDetailActivity.getIntent(this, pay.getTuan_id(), pay.getTitle(),
					pay.getOrder_amount(), pay.getLogo()));
		} else if ("0".equals(pay.getPay_status())) { // 未付款
			startActivity(SubOrderSuccessActivity.getIntent(this, pay.getOrder_no(), pay.getTitle(), pay
					.getOrder_amount(), pay.getDesc()));
		}
	}
}
