/*
 * Registration form. Fields are checked in a fixed order, and the first problem is shown as a
 * toast. When all checks pass, RegisterTask sends the data. The handler reacts only to code 1,
 * showing a success toast and closing the screen; any other code leaves the form open.
 */
package com.alnevia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.task.RegisterTask;
import com.alnevia.utils.ToastUtils;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText editName, editPwd, editRePwd, editEmail;
	private ImageView btnBack;
	private Button btnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		editName = (EditText) findViewById(R.id.edit_uname);
		editPwd = (EditText) findViewById(R.id.edit_pwd);
		editRePwd = (EditText) findViewById(R.id.edit_pwd2);
		editEmail = (EditText) findViewById(R.id.edit_email);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnBack.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_register:
			String username = editName.getText().toString();
			String password = editPwd.getText().toString();
			String repassword = editRePwd.getText().toString();
			String email = editEmail.getText().toString();
			// Only the first failure is reported, in this order: username, password, confirmation,
			// match, email. For example, password "ab" with confirmation "ac" shows the mismatch
			// toast, and the email is never checked.
			if (TextUtils.isEmpty(username)) {
				ToastUtils.show(this, "请输入用户名");
			} else if (TextUtils.isEmpty(password)) {
				ToastUtils.show(this, "请输入用密码");
			} else if (TextUtils.isEmpty(repassword)) {
				ToastUtils.show(this, "请确认密码");
			} else if (!password.equals(repassword)) {
				ToastUtils.show(this, "请确认两次密码一致");
			} else if (TextUtils.isEmpty(email)) {
				ToastUtils.show(this, "请输入登录邮箱");
			} else {
				// The task receives both password fields even though they have already been
				// checked as equal.
				new RegisterTask(this, handler, username, password, repassword,
						email).execute(Config.URL_REGISTER);
			}
			break;
		}
	}

	/**
	 * Task results arrive here. Failure codes fall to default, so the user stays on the form with
	 * no message from this handler.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtils.show(RegisterActivity.this, "注册成功");
				finish();
				break;

			default:
				break;
			}
			return false;
		}
	});
}
