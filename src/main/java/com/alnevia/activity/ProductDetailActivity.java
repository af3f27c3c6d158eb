/*
 * Shows one product's detail screen. Title, price and logo come from intent extras, which the
 * static getIntent factory builds, and are shown at once. GetProductDetailTask fetches the full
 * product in the background and hands it to the handler with code 1, which stores it and fills the
 * market price, agency, description and HTML content. The radio group switches between the
 * description and content views. The buy button sends the user to login when nobody is logged in,
 * and otherwise picks an order screen by product type once the detail has arrived.
 */
package com.alnevia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnevia.BaseActivity;
import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.entity.Product;
import com.alnevia.task.GetProductDetailTask;
import com.alnevia.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private String id, title, price;
	private TextView tvName, tvPrice, tvMarketPrice, tvAgency, tvDetail,
			tvContent;
	private ImageView imageView;
	private Product product;
	private RadioGroup group;
	private Button btnBuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		initView();
		initData();
	}

	/**
	 * Receives GetProductDetailTask's result on the main thread. Only code 1 is handled, and
	 * msg.obj is cast to Product, so the task must post a Product under that code. Returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				product = (Product) msg.obj;
				initDetail();
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Runs only from the handler after the detail arrives, so product is set by then. HTML content
	 * is parsed with imageGetter, which means each img source is resolved as a local file path.
	 */
	protected void initDetail() {
		tvMarketPrice.setText("市场价：￥" + product.getMarket_price());
		tvAgency.setText("机构：" + product.getAgency());
		tvDetail.setText(product.getDesc());
		// Content is rendered only when non-empty, so an empty body leaves tvContent as the layout
		// defined it.
		if (product != null && !TextUtils.isEmpty(product.getContent())) {
			tvContent.setText(Html.fromHtml(product.getContent(), imageGetter,
					null));
		}
	}

	/**
	 * Header fields are filled from the extras right away, so the screen shows something while the
	 * detail request is still running.
	 */
	private void initData() {
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		price = getIntent().getStringExtra("price");
		String logo = getIntent().getStringExtra("logo");
		tvName.setText(title);
		tvPrice.setText("￥" + price);
		ImageLoader.getInstance().displayImage(logo, imageView);

		new GetProductDetailTask(this, handler, id)
				.execute(Config.URL_GET_PRODUCT_DETAIL);
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.text_title);
		tvPrice = (TextView) findViewById(R.id.text_price);
		imageView = (ImageView) findViewById(R.id.image);
		tvMarketPrice = (TextView) findViewById(R.id.text_market_price);
		tvAgency = (TextView) findViewById(R.id.text_agency);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
		tvContent = (TextView) findViewById(R.id.tv_content);
		group = (RadioGroup) findViewById(R.id.group);
		btnBuy = (Button) findViewById(R.id.btn_buy);
		// Sets the strike-through paint flag so the market price appears crossed out next to the
		// selling price.
		tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Content starts visible. onCheckedChanged later hides both text views and shows only the
		// chosen one.
		tvContent.setVisibility(View.VISIBLE);
		group.setOnCheckedChangeListener(this);
		btnBuy.setOnClickListener(this);
	}

	/**
	 * Uses the same extra keys that initData reads. For example, getIntent(ctx, "7", "Tea", "12",
	 * url) makes tvPrice show "￥12".
	 */
	public static Intent getIntent(Context context, String id, String title,
			String price, String logo) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("price", price);
		intent.putExtra("logo", logo);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_buy:
			// The login check comes first, so a logged-out user reaches the login screen even
			// before the detail has loaded. A logged-in tap before the detail arrives does
			// nothing.
			if (MyApp.getLoginUser() == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (product != null) { // the detail has arrived
				// The type is compared as a string. "1" opens the service order screen, "2" opens
				// the regular order screen, and any other value shows a toast that includes the
				// type.
				if ("1".equals(product.getType())) {
					startActivity(SubServiceOrderActivity.getIntent(this, product));
				} else if("2".equals(product.getType())){
					startActivity(SubOrderActivity.getIntent(this, product));
				} else {
					ToastUtils.show(this, "没有该商品类型 type=" + product.getType());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both views are hidden first so that exactly one ends up visible. An unknown id leaves
		// both hidden.
		tvDetail.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);

		switch (checkedId) {
		case R.id.radio_detail:
			tvDetail.setVisibility(View.VISIBLE);
			break;
		case R.id.radio_content:
			tvContent.setVisibility(View.VISIBLE);

			break;
		}
	}

	/**
	 * Treats each img source as a file path. Drawable.createFromPath returns null when nothing can
	 * be decoded. Bounds must be set to the intrinsic size, or the drawable would have empty
	 * bounds and draw nothing.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable d = Drawable.createFromPath(source);
			if (d != null) {
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			}
			return d;
		}
	};
}
