/*
 * Opens the page given by the "url" extra, titled by the "title" extra, both written by
 * getExtraIntent. JavaScript is enabled. A plain WebViewClient is set so that followed links load
 * in this WebView instead of being handed to another app. The back button closes the screen rather
 * than stepping back through the page history.
 */
package com.alnevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;

/**
 * A title bar and a WebView showing one page; links open inside it.
 */
public class WebActivity extends BaseActivity implements OnClickListener {

	private TextView textTitle;
	private WebView webView;

	public static Intent getExtraIntent(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		textTitle = (TextView) findViewById(R.id.top_title);
		webView = (WebView) findViewById(R.id.webView);

		textTitle.setText(getIntent().getStringExtra("title"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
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
