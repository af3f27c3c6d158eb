/*
 * Starts playing the "url" extra at once with standard media controls. In the same onCreate it
 * fires PostLessonRecordTask with the "pid" extra to Config.URL_LESSON_RECORD. That task gets no
 * handler, so its result is not shown.
 */
package com.alnevia.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.task.PostLessonRecordTask;

/**
 * Plays the "url" extra and records lesson "pid" in the user's course history.
 */
public class VideoPlayerActivity extends BaseActivity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);

		String url = getIntent().getStringExtra("url");
		String pid = getIntent().getStringExtra("pid");

		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		// Uri.parse throws on null, so the "url" extra must be present.
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();

		new PostLessonRecordTask(pid).execute(Config.URL_LESSON_RECORD);
	}
}
