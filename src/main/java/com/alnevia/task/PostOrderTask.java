/*
 * Submits an order for a Product and returns the created ProductOrder with that product attached.
 * The two public constructors build different forms: one with the buyer's personal details and
 * optional qq, address and wechat, the other with a shipping address. Both start with the encoded
 * token, the user id and the product's id, type and price. The POST runs behind a loading dialog,
 * and on success the order is linked back to the stored product before the Handler gets what 1.
 */
package com.alnevia.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.entity.Product;
import com.alnevia.entity.ProductOrder;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.alnevia.utils.LoadingDialog;
import com.alnevia.utils.ServerException;
import com.alnevia.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostOrderTask extends AsyncTask<String, Void, Result<ProductOrder>> {

	private Context context;
	private Handler handler;
	private Map<String, String> map;
	private LoadingDialog dialog;
	/**
	 * Kept because the parsed ProductOrder receives this object through setProduct in
	 * onPostExecute.
	 */
	private Product product;
	
	private PostOrderTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		map = new HashMap<String, String>();
	}
	
	public PostOrderTask(Context context, Handler handler, Product product, 
			String name, String sex, String age, String phone,
			String email, String qq, String address, String wechat) {
		this(context, handler);
		this.product = product;
		try {
			// Requires a logged-in user: a null login user throws NullPointerException, which this
			// catch does not handle, so construction fails.
			map.put("token", URLEncoder.encode(MyApp.getLoginUser().getToken(), "utf-8"));
			map.put("user_id", MyApp.getLoginUser().getId());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("id", product.getId());
		map.put("type", product.getType());
		map.put("price", product.getPrice());
		
		map.put("name", name);
		map.put("sex", sex);
		map.put("age", age);
		map.put("phone", phone);
		map.put("email", email);
		
		// Optional fields are left out when null or zero-length, so an empty qq adds no qq key.
		// The fields from name to email above are put as given, even when empty.
		if (!TextUtils.isEmpty(qq))
			map.put("qq", qq);
		if (!TextUtils.isEmpty(address))
			map.put("address", address);
		if (!TextUtils.isEmpty(wechat))
			map.put("wechat", wechat);
	}
	
	public PostOrderTask(Context context, Handler handler, Product product, 
			String accept_name, String postcode, String phone, String province,
			String city, String area, String address) {
		this(context, handler);
		this.product = product;
		try {
			map.put("token", URLEncoder.encode(MyApp.getLoginUser().getToken(), "utf-8"));
			map.put("user_id", MyApp.getLoginUser().getId());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("id", product.getId());
		map.put("type", product.getType());
		map.put("price", product.getPrice());
		// This form has no emptiness checks: each value goes into the map exactly as passed, null
		// included.
		map.put("accept_name", accept_name);
		map.put("postcode", postcode);
		map.put("phone", phone);
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		map.put("address", address);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(context);
		dialog.setMessage(R.string.tv_progress);
		dialog.show();
	}

	@Override
	protected Result<ProductOrder> doInBackground(String... params) {
		Result<ProductOrder> result = new Result<ProductOrder>(false, "请求失败，请检查网络");
		try {
			String json = new HttpUtils().doPost(params[0], map);
			result = JsonUtils.getObject(json, new TypeToken<Result<ProductOrder>>(){}.getType());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ServerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Result<ProductOrder> result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if (result.isSuccess()) {
			ProductOrder order = result.getData();
			// Attaches the locally held product, so the receiver has the product's id, type and
			// price along with the order.
			order.setProduct(product);
			handler.sendMessage(handler.obtainMessage(1, order));
		} else {
			handler.sendEmptyMessage(-1);
			ToastUtils.show(context, result.getMsg());
		}
	}

}
