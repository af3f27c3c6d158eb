/*
 * Collects applicant details for the Product passed under the "product" extra and posts them with
 * PostOrderTask to Config.URL_SUBMIT_APPLY. Name, sex, age, phone and email must be non-empty,
 * while the remaining three fields may be blank. When the task answers with message code 1 and a
 * ProductOrder, showSuccess opens SubOrderSuccessActivity. It passes the order number and the
 * product's title, price and description, then closes this form so Back does not return to it.
 */
package com.alnevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.entity.Product;
import com.alnevia.entity.ProductOrder;
import com.alnevia.task.PostOrderTask;
import com.alnevia.utils.ToastUtils;

/**
 * Application form for a service product: contact details instead of a shipping address. A
 * successful post opens the success screen.
 */
public class SubServiceOrderActivity extends BaseActivity implements View.OnClickListener {

	private Button btnSub;

	private EditText editName, editSex, editAge, editPhone, editEmail, editQq, editAddr, editWechat;

	private Product product;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ProductOrder order = (ProductOrder) msg.obj;
				showSuccess(order);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_service_order);
		initView();
		// product is set before any click can use it. getExtras() must not be null, so this screen
		// should be opened through getIntent(Context, Product).
		product = (Product) getIntent().getExtras().get("product");
	}

	protected void showSuccess(ProductOrder order) {
		// The returned order supplies only its number; the title, price and description come from
		// the product held here.
		startActivity(SubOrderSuccessActivity.getIntent(this, order.getOrder_no(), product.getTitle(), product.getPrice(), product.getDesc()));
		finish();
	}

	/**
	 * Product travels as an extra, so it must be Serializable or Parcelable for this putExtra
	 * overload to apply.
	 */
	public static Intent getIntent(Context context, Product product) {
		Intent intent = new Intent(context, SubServiceOrderActivity.class);
		intent.putExtra("product", product);
		return intent;
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);

		btnSub = (Button) findViewById(R.id.btn_sub);

		editName = (EditText) findViewById(R.id.edit_name);
		editSex = (EditText) findViewById(R.id.edit_sex);
		editAge = (EditText) findViewById(R.id.edit_age);
		editPhone = (EditText) findViewById(R.id.edit_phone);
		editEmail = (EditText) findViewById(R.id.edit_email);
		editQq = (EditText) findViewById(R.id.edit_qq);
		editAddr = (EditText) findViewById(R.id.edit_address);
		editWechat = (EditText) findViewById(R.id.edit_wechat);

		btnSub.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sub:
			String name = editName.getText().toString();
			String sex = editSex.getText().toString();
			String age = editAge.getText().toString();
			String phone = editPhone.getText().toString();
			String email = editEmail.getText().toString();
			String qq = editQq.getText().toString();
			String address = editAddr.getText().toString();
			String wechat = editWechat.getText().toString();
			// The checks run in form order and stop at the first empty field, so each tap shows at
			// most one toast. For example, if both age and phone are empty, only age is reported.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.show(this, "请输入姓名");
				return;
			}
			if (TextUtils.isEmpty(sex)) {
				ToastUtils.show(this, "请输入性别");
				return;
			}
			if (TextUtils.isEmpty(age)) {
				ToastUtils.show(this, "请输入年龄");
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.show(this, "请输入电话号码");
				return;
			}
			if (TextUtils.isEmpty(email)) {
				ToastUtils.show(this, "请输入邮箱");
				return;
			}
			// The arguments follow the order in which the fields were read, and the optional ones
			// are passed even when empty.
			new PostOrderTask(this, handler, product, name, sex, age, phone, email, qq, address, wechat)
					.execute(Config.URL_SUBMIT_APPLY);
			break;
		default:
			break;
		}
	}
}
