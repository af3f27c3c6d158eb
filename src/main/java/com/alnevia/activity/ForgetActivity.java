/*
 * Collects an email address and starts ForgetPasswordTask with it against Config.URL_FORGET. The
 * task reports back through the handler, and message code 1 shows a confirmation toast and closes
 * the screen. An empty field is caught before any task starts. Any other message code is ignored,
 * so the screen stays open for another try.
 */
package com.alnevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.task.ForgetPasswordTask;
import com.alnevia.utils.ToastUtils;

/**
 * Sends the account's email for a password reset; closes once the server accepts it.
 */
public class ForgetActivity extends BaseActivity implements OnClickListener {

	private Button btnSubmit;
	private EditText editEmail;

	/**
	 * The handler is built while the activity is constructed on the main thread, so its callbacks
	 * run there and may touch views and call finish(). Returning false lets the Handler's own
	 * handleMessage run too, which does nothing for a plain Handler.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtils.show(ForgetActivity.this, "已提交，请查收邮件");
				finish();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		editEmail = (EditText) findViewById(R.id.edit_email);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			String email = editEmail.getText().toString();
			// Only emptiness is checked here; the address format is not validated before sending.
			if (TextUtils.isEmpty(email)) {
				ToastUtils.show(this, "请输入邮箱");
				return;
			}
			new ForgetPasswordTask(this, handler, email).execute(Config.URL_FORGET);
			break;
		}
	}
}
