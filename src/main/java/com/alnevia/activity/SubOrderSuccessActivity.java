/*
 * Displays a just-submitted order from the extras written by getIntent(...) and lets the user ask
 * the server about payment. The pay button runs GetPayStatusTask for the stored order number
 * against Config.URL_PRODUCT_RETURN. When message code 1 carries the string "1", a PaySuccessEvent
 * is posted, PaySuccessActivity opens and this screen closes. Any other status leaves the screen
 * open with a toast, so the user can check again later.
 */
package com.alnevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.event.PaySuccessEvent;
import com.alnevia.task.GetPayStatusTask;
import com.alnevia.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * A submitted order. Paying happens outside the app; the pay button asks the server whether the
 * order has been paid.
 */
public class SubOrderSuccessActivity extends BaseActivity implements OnClickListener {

	private TextView textOrderNo, textTitle, textPrice, textDesc;
	private Button btnPay;
	private String orderNo;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Comparing as "1".equals(...) treats a null or non-string result as unpaid
				// instead of throwing.
				if ("1".equals(msg.obj)) {
					EventBus.getDefault().post(new PaySuccessEvent());
					startActivity(new Intent(SubOrderSuccessActivity.this, PaySuccessActivity.class));
					finish();
				} else {
					ToastUtils.show(SubOrderSuccessActivity.this, "订单尚未支付");
				}
				break;
			}
			return false;
		}
	});

	/**
	 * This is the one place the four extra keys are written, and initView reads the same keys, so
	 * a renamed key must change in both places. It overloads rather than hides the instance
	 * getIntent(), because the parameter lists differ.
	 */
	public static Intent getIntent(Context context, String orderNo, String title, String price, String desc) {
		Intent intent = new Intent(context, SubOrderSuccessActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("title", title);
		intent.putExtra("price", price);
		intent.putExtra("desc", desc);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_order_success);
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		textOrderNo = (TextView) findViewById(R.id.text_order_no);
		textTitle = (TextView) findViewById(R.id.text_title);
		textPrice = (TextView) findViewById(R.id.text_price);
		textDesc = (TextView) findViewById(R.id.text_desc);
		btnPay = (Button) findViewById(R.id.btn_pay);
		btnPay.setOnClickListener(this);

		// orderNo is kept in a field because the pay button needs it later; the other extras are
		// only displayed.
		orderNo = getIntent().getStringExtra("order_no");
		textOrderNo.setText("订单号：" + orderNo);
		textTitle.setText(getIntent().getStringExtra("title"));
		textPrice.setText("价格：" + getIntent().getStringExtra("price"));
		textDesc.setText(getIntent().getStringExtra("desc"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pay:
			new GetPayStatusTask(this, handler, orderNo).execute(Config.URL_PRODUCT_RETURN);
			break;
		}
	}
}
