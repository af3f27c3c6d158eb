/*
 * Confirms a payment and then sends the user to the purchase history. Both the back button and the
 * return button open HistoryPayActivity with the new-task and clear-top flags and close this
 * screen.
 */
package com.alnevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.alnevia.BaseActivity;
import com.alnevia.R;

public class PaySuccessActivity extends BaseActivity implements OnClickListener {

	private Button btnReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		btnReturn = (Button) findViewById(R.id.btn_return);
		btnReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// finish only marks the screen to close. With no break, execution carries on into the
			// btn_return case.
			finish();
			// 返回时同样跳转到购买记录
		case R.id.btn_return:
			Intent intent = new Intent(this, HistoryPayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With CLEAR_TOP, if a HistoryPayActivity is already in the task, the activities above
			// it are closed instead of stacking another copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}

}
