/*
 * Collects an email and password and sends a login request. When the handler gets what 1, it posts
 * a LoginEvent on the default EventBus and closes the screen. The remember and auto-login boxes,
 * together with the typed credentials, are saved through SharedHelper in onPause and put back in
 * onResume, so they survive leaving and returning. The register and forgot buttons open their own
 * screens.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.event.LoginEvent;
import com.alnevia.task.LoginTask;
import com.alnevia.utils.SharedHelper;
import com.alnevia.utils.ToastUtils;
import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private Button btnLogin, btnRegister, btnForget;
	private EditText editEmail, editPwd;
	private CheckBox boxRemember, boxAuto;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The event is posted before finish, so subscribers hear about the login while
				// this screen is still closing.
				EventBus.getDefault().post(new LoginEvent());
				finish();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnForget = (Button) findViewById(R.id.btn_forget);
		boxRemember = (CheckBox) findViewById(R.id.box_remember);
		boxAuto = (CheckBox) findViewById(R.id.box_auto);
		editEmail = (EditText) findViewById(R.id.edit_email);
		editPwd = (EditText) findViewById(R.id.edit_pwd);

		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnForget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String email = editEmail.getText().toString();
			String password = editPwd.getText().toString();
			// The email is checked first. With both fields empty, only the email toast appears.
			if (TextUtils.isEmpty(email)) {
				ToastUtils.show(this, "请输入登录邮箱");
				return;
			} else if (TextUtils.isEmpty(password)) {
				ToastUtils.show(this, "请输入密码");
				return;
			}
			new LoginTask(this, handler, email, password)
					.execute(Config.URL_LOGIN);
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_forget:
			startActivity(new Intent(this, ForgetActivity.class));
			break;
		}
	}

	/**
	 * 恢复默认数据
	 */
	@Override
	protected void onResume() {
		// Defaults on first run: remember is on, auto-login is off and the stored credentials are
		// null.
		boolean isRemember = SharedHelper.getInstance().getBoolean("isRemember", true);
		boolean isAuto = SharedHelper.getInstance().getBoolean("isAuto", false);
		String username = SharedHelper.getInstance().getString("username", null);
		String password = SharedHelper.getInstance().getString("password", null);
		// When remember is off, the boxes and fields keep what the layout or the user already put
		// in them.
		if (isRemember) {
			// Inside this branch isRemember is true, so this always checks the box.
			boxRemember.setChecked(isRemember);
			boxAuto.setChecked(isAuto);
			editEmail.setText(username);
			editPwd.setText(password);
		}
		super.onResume();
	}

	/**
	 * 记住用户名和密码
	 */
	@Override
	protected void onPause() {
		boolean isRemember = boxRemember.isChecked();
		boolean isAuto = boxAuto.isChecked();
		String username = editEmail.getText().toString();
		String password = editPwd.getText().toString();
		// Both flags are saved whatever they are, and only the credentials depend on remember.
		SharedHelper.getInstance().putBoolean("isRemember", isRemember);
		SharedHelper.getInstance().putBoolean("isAuto", isAuto);
		if (isRemember) {
			SharedHelper.getInstance().putString("username", username);
			SharedHelper.getInstance().putString("password", password);
		} else {
			// Unticking remember erases the stored email and password by writing null, so onResume
			// then fills in nothing.
			SharedHelper.getInstance().putString("username", null);
			SharedHelper.getInstance().putString("password", null);
		}
		super.onPause();
	}
}
