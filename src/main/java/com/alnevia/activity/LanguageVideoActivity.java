/*
 * Shows one LanguageVideo, received as the intent extra "video": its title, description and logo,
 * then a list of its video parts fetched in the background, each with its own download button. The
 * open button plays the first part and tapping a row plays that row. Both pass the part's url and
 * the parent video's id to the player. The detail link opens a web page for this video, and the
 * comment button passes the same object on to the comment screen. adapter stays null until the
 * parts reply arrives, and the open button checks for that.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.CommonAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.entity.VideoImpl;
import com.alnevia.listener.OnDownloadListener;
import com.alnevia.task.GetVideosTask;
import com.alnevia.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LanguageVideoActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private ImageLoader loader = ImageLoader.getInstance();
	private ImageView btnBack;
	private ImageView imageView;
	private TextView textTitle, textContent, textDetail;
	private Button btnOpen, btnComment;
	private ListView listView;

	private LanguageVideo video;
	/**
	 * Null before the first reply. Each reply replaces it with a new adapter instead of adding to
	 * it.
	 */
	private CommonAdapter<VideoImpl> adapter;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<VideoImpl> list = (List<VideoImpl>) msg.obj;
				// A null reply becomes an empty list, so the adapter still exists with a count of
				// 0 and the open button shows its toast.
				if (list == null) {
					list = new ArrayList<VideoImpl>();
				}
				showList(list);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_video_detail);
		// Order matters: initData writes into the views that initView looks up.
		initView();
		initData();
	}

	protected void showList(List<VideoImpl> list) {
		adapter = new CommonAdapter<VideoImpl>(this, list, R.layout.item_video) {
			@Override
			public void convert(ViewHolder helper, VideoImpl item, int position) {
				helper.setText(R.id.text_name, item.getName());
				helper.setText(R.id.text_time, item.getTime());
				// Each row gets its own listener bound to that item's video, so the button
				// downloads that row's part.
				helper.getView(R.id.btn_download).setOnClickListener(new OnDownloadListener(mContext, item.getVideo()));
			}
		};
		listView.setAdapter(adapter);
	}

	private void initData() {
		// Precondition: the screen must be started with a "video" extra that holds a
		// LanguageVideo, as HistoryCommentActivity and the comment screen do.
		video = (LanguageVideo) getIntent().getExtras().get("video");
		textTitle.setText(video.getTitle());
		textContent.setText(video.getDesc());
		loader.displayImage(video.getLogo(), imageView);
		btnComment.setText(getString(R.string.text_comment));

		// The parts request is sent only after the header fields are filled, and its reply goes to
		// showList through the handler.
		new GetVideosTask(this, handler, video)
				.execute(Config.URL_GET_VIDEOS);
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		imageView = (ImageView) findViewById(R.id.image);
		textTitle = (TextView) findViewById(R.id.text_title);
		textContent = (TextView) findViewById(R.id.text_content);
		textDetail = (TextView) findViewById(R.id.text_detail);
		btnOpen = (Button) findViewById(R.id.btn_open);
		btnComment = (Button) findViewById(R.id.btn_comment);
		listView = (ListView) findViewById(R.id.listView);

		btnBack.setOnClickListener(this);
		textDetail.setOnClickListener(this);
		btnOpen.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.text_detail:
			startActivity(WebActivity.getExtraIntent(this, video.getTitle(),
					Config.URL_GET_LESSON_DETAIL + "?id=" + video.getId()));
			break;
		case R.id.btn_open:
			// Covers both cases: the reply has not arrived yet, or it arrived with no parts.
			if (adapter == null || adapter.getCount() == 0) {
				ToastUtils.show(this, "暂无视频");
				break;
			}
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			// Index 0 is the first part in the fetched list.
			intent.putExtra("url", adapter.getItem(0).getVideo());
			intent.putExtra("pid", video.getId());
			startActivity(intent);
			break;
		case R.id.btn_comment:
			Intent intent2 = new Intent(this, LanguageVideoCommentActivity.class);
			intent2.putExtra("video", video);
			startActivity(intent2);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoImpl videoImpl = (VideoImpl) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra("url", videoImpl.getVideo());
		// The player gets the parent video's id as pid, whichever part was tapped.
		intent.putExtra("pid", video.getId());
		startActivity(intent);
	}

}
