/*
 * Shows one Information item passed under the "info" extra. Its title is set at once, then
 * GetInfomationDetailTask fetches the body by the item's id from Config.URL_GET_INFO_DETAIL. On
 * message code 1 the handler joins the returned paragraphs into the content view.
 */
package com.alnevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.entity.Information;
import com.alnevia.task.GetInfomationDetailTask;

import java.util.List;

/**
 * One news item: its title, then its paragraphs as fetched from the server.
 */
public class ReadInfoDetailActivity extends BaseActivity implements OnClickListener {

	private TextView textTitle, textContent;
	private Information info;

	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<String> paragraphs = (List<String>) msg.obj;
				// Example: the paragraphs "A" and "B" display as A, an empty line, then B.
				textContent.setText(TextUtils.join("\n\n", paragraphs));
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_info_detail);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		textTitle = (TextView) findViewById(R.id.text_title);
		textContent = (TextView) findViewById(R.id.text_content);
	}

	private void initData() {
		// The extra is a precondition: if it is absent, info is null and the next line throws.
		info = (Information) getIntent().getSerializableExtra("info");
		textTitle.setText(info.getTitle());
		new GetInfomationDetailTask(this, handler, info.getId()).execute(Config.URL_GET_INFO_DETAIL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
