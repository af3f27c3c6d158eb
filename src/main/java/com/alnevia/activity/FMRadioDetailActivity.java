/*
 * Shows one FM radio item passed in the intent: its title at once, then a logo and a list of
 * entries fetched by GetRadioDetailsTask and delivered as a message with what == 1. Tapping an
 * entry starts RadioPlayerActivity with the entry and its index. From onCreate to onDestroy the
 * activity is registered on the default EventBus. Previous and next requests arrive as
 * RadioPlayEvent and are answered by starting the player again with the neighbouring entry from
 * the adapter.
 */
package com.alnevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.CommonAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.FMRadio;
import com.alnevia.entity.RadioDetail;
import com.alnevia.entity.RadioImpl;
import com.alnevia.event.RadioPlayEvent;
import com.alnevia.task.GetRadioDetailsTask;
import com.alnevia.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

import java.util.List;

public class FMRadioDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView btnBack, imageView;
	private ListView listView;
	private TextView textTitle;

	private FMRadio radio;
	/**
	 * Set only in showList, once the details arrive. The event handler uses it to find
	 * neighbouring entries by position.
	 */
	private CommonAdapter<RadioImpl> adapter;

	/**
	 * The shared ImageLoader singleton, used to load the logo into imageView.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fm_radio_detail);
		initView();
		initData();
		// Registering here and unregistering in onDestroy keeps the subscription for the
		// activity's whole life, including while another screen is in front.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Creates a new adapter for each details result. Each entry's content is rendered as HTML
	 * through Html.fromHtml.
	 */
	protected void showList(List<RadioImpl> list) {
		adapter = new CommonAdapter<RadioImpl>(this, list, R.layout.item_radio) {

			@Override
			public void convert(ViewHolder helper, RadioImpl item, int position) {

				helper.setText(R.id.text_title, item.getName());
				TextView content = (TextView) helper.getView(R.id.text_desc);
				content.setText(Html.fromHtml(item.getContent()));
			}
		};
		listView.setAdapter(adapter);
	}

	private void initData() {
		// Requires the "radio" extra. Its title is shown before the details request is sent.
		radio = (FMRadio) getIntent().getExtras().get("radio");
		textTitle.setText(radio.getTitle());
		new GetRadioDetailsTask(this, handler, radio)
				.execute(Config.URL_GET_FM_DETAIL);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RadioDetail detail = (RadioDetail) msg.obj;
				if (detail != null) {
					loader.displayImage(detail.getLogo(), imageView);
					// The image view is made visible only here, after a details object has
					// arrived.
					imageView.setVisibility(View.VISIBLE);

					showList(detail.getRadio());
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		imageView = (ImageView) findViewById(R.id.image);
		listView = (ListView) findViewById(R.id.listView);
		textTitle = (TextView) findViewById(R.id.top_title);

		btnBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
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

		RadioImpl radio = (RadioImpl) parent.getItemAtPosition(position);
		intentTo(position, radio);

	}

	/**
	 * Passes the entry and its index in this list. With FLAG_ACTIVITY_CLEAR_TOP, a player already
	 * running in the task has the activities above it cleared instead of a new copy being stacked
	 * on top.
	 */
	private void intentTo(int position, RadioImpl radio) {
		Intent intent = new Intent(this, RadioPlayerActivity.class);
		intent.putExtra("radio", radio);
		intent.putExtra("position", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Event 1 moves to position - 1 and event 2 to position + 1, and each end shows a toast
	 * instead. With 5 entries, "next" from position 4 shows the toast, while "next" from position
	 * 2 opens entry 3.
	 */
	public void onEventMainThread(RadioPlayEvent event) {
		int position = event.getPosition();
		switch (event.getEvent()) {
		case 1: // previous
			if (position == 0) {
				// Toast saying there is no previous entry.
				ToastUtils.show(this, "没有上一首");
			} else {
				RadioImpl impl = adapter.getItem(position - 1);
				intentTo(position - 1, impl);
			}
			break;
		case 2: // next
			if (position == adapter.getCount() - 1) {
				// Toast saying there is no next entry.
				ToastUtils.show(this, "没有下一首");
			} else {
				RadioImpl impl = adapter.getItem(position + 1);
				intentTo(position + 1, impl);
			}
			break;
		default:
			break;
		}
	}
}
