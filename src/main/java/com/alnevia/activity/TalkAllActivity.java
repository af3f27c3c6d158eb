package com.alnevia.activity;

import com.alnevia.config.Config;

/**
 * The live-room list screen showing the oral lessons instead.
 */
public class TalkAllActivity extends LookRoomActivity {

	@Override
	protected String getUrl() {
		return Config.URL_ORAL;
	}

	@Override
	protected String getTopTitle() {
		return "侃大山";
	}
}
