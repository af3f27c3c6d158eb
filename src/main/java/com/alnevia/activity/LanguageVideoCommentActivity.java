/*
 * Lists the comments on a LanguageVideo, received as the intent extra "video", loading more pages
 * when the user pulls up, and lets the user post a new comment. One handler serves both tasks. A
 * what-1 message adds a page and advances page, and a what-2 message empties the input box. The
 * name line shows the logged-in username or an anonymous placeholder. To post, the text must not
 * be empty and a user must be logged in. Otherwise the screen shows a toast or opens the login
 * screen.
 */
package com.alnevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.adapter.CommonAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.entity.VideoComment;
import com.alnevia.task.GetLanguageVideoCommentTask;
import com.alnevia.task.PostCommentTask;
import com.alnevia.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LanguageVideoCommentActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView> {

	private ImageView btnBack;
	private TextView textTitle;
	private PullToRefreshListView listView;
	private EditText editComment;
	private Button btnComment;
	private TextView textName;

	private LanguageVideo video;
	private CommonAdapter<VideoComment> adapter;

	private ImageLoader loader = ImageLoader.getInstance();
	/**
	 * Next comment page to fetch. It starts at 1 and advances only when a non-null page arrives.
	 */
	private int page = 1;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Stops the pull indicator for every reply, including the reply to a post.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<VideoComment> list = (List<VideoComment>) msg.obj;
				if (list != null) {
					page++;
					adapter.add(list);
				}
				break;
			case 2:
				// A what-2 message only clears the text box. The comment list stays as it is.
				editComment.setText(null);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_video_comment);
		initView();
		// initView must run first, because initData fills textTitle and textName and its request's
		// reply goes through listView and the adapter.
		initData();
	}

	protected void showList(List<VideoComment> list) {
	}

	private void initData() {
		video = (LanguageVideo) getIntent().getExtras().get("video");
		textTitle.setText(video.getTitle());
		// Falls back to the anonymous placeholder when no user is logged in.
		String username = MyApp.getLoginUser() == null ? "匿名用户" : MyApp.getLoginUser().getUsername();
		// The username is put into the R.string.text_comment_username format string.
		textName.setText(String.format(getString(R.string.text_comment_username), username));
		new GetLanguageVideoCommentTask(this, handler, page, video.getId())
				.execute(Config.URL_GET_COMMENT);
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		textTitle = (TextView) findViewById(R.id.top_title);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		textName = (TextView) findViewById(R.id.text_name);
		editComment = (EditText) findViewById(R.id.edit_comment);
		btnComment = (Button) findViewById(R.id.btn_comment);
		// Only the pull-from-end gesture is on, so only onPullUpToRefresh loads pages.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);

		btnBack.setOnClickListener(this);
		btnComment.setOnClickListener(this);

		adapter = new CommonAdapter<VideoComment>(this, new ArrayList<VideoComment>(),
				R.layout.item_language_video_comment) {
			@Override
			public void convert(ViewHolder helper, VideoComment item, int position) {
				helper.setText(R.id.text_name, item.getUsername());
				helper.setText(R.id.text_content, item.getContent());
				// The avatar is loaded from each comment's head image URL into that row's image
				// view.
				loader.displayImage(item.getHeadimgurl(), (ImageView) helper.getView(R.id.image));
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_comment:
			String comment = editComment.getText().toString();
			// TextUtils.isEmpty catches only empty text, so a comment made only of spaces still
			// goes through.
			if (TextUtils.isEmpty(comment)) {
				ToastUtils.show(this, "请输入您的评论内容");
				return;
			}
			// The text check runs first. A user who is not logged in is sent to LoginActivity and
			// nothing is posted, so they must tap again after logging in.
			if (MyApp.getLoginUser() == null) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			new PostCommentTask(this, handler, video.getId(), comment)
					.execute(Config.URL_POST_COMMENT);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page the handler last advanced to, for the same video id.
		new GetLanguageVideoCommentTask(this, handler, page, video.getId())
				.execute(Config.URL_GET_COMMENT);
	}

}
