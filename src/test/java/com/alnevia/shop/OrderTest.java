/*
 * Tests the goods order form, the service application form, the pay check on the order success
 * screen, the pay success screen and the order history. Helpers build request parameters, call the
 * API with HttpUtils and unwrap the data field of its Result reply, so a test can fetch a product,
 * read an order's pay status or place an order without going through a form. Most tests log in
 * first, since placing orders and reading the history need the logged-in user's token and id.
 */
package com.alnevia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.AppTestBase;
import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.activity.HistoryPayActivity;
import com.alnevia.activity.PaySuccessActivity;
import com.alnevia.activity.ProductDetailActivity;
import com.alnevia.activity.SubOrderActivity;
import com.alnevia.activity.SubOrderSuccessActivity;
import com.alnevia.activity.SubServiceOrderActivity;
import com.alnevia.config.Config;
import com.alnevia.entity.HistoryPay;
import com.alnevia.entity.Product;
import com.alnevia.entity.ProductOrder;
import com.alnevia.entity.Result;
import com.alnevia.utils.HttpUtils;
import com.alnevia.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class OrderTest extends AppTestBase {

	/**
	 * Turns alternating key and value arguments into a map; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
	 */
	private static Map<String, String> params(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	/** The stand-in's answer's data, read as the app reads it. */
	private static <T> T data(String json, TypeToken<Result<T>> type) {
		// The anonymous TypeToken subclass keeps the full generic type, such as Result<Product>,
		// so the data field is built as that type and not as a plain map.
		Result<T> result = JsonUtils.getObject(json, type.getType());
		return result.getData();
	}

	private static Product product(String id) throws Exception {
		return data(new HttpUtils().doGet(Config.URL_GET_PRODUCT_DETAIL, params("id", id)), new TypeToken<Result<Product>>() {});
	}

	/**
	 * The tests treat "0" as unpaid: a new order reports it, and the pay button refuses until the
	 * payment notice is posted.
	 */
	private static String payStatus(String orderNo) throws Exception {
		return data(new HttpUtils().doGet(Config.URL_PRODUCT_RETURN, params("order_no", orderNo)), new TypeToken<Result<String>>() {});
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void submit(Activity activity, String toast) {
		click(activity, R.id.btn_sub);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Picks a row of the drop-down that a tap on the given view opened. */
	private void pick(Activity activity, int id, int row) {
		// The tapped field opens a popup whose content view is a ListView; only the latest popup
		// is read, so each pick must open its own popup first.
		click(activity, id);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, row, row);
		settle();
	}

	/** Fills the service form of product 1 and sends it; returns the started success screen's intent. */
	private Intent applyForService() throws Exception {
		Activity activity = start(SubServiceOrderActivity.class, SubServiceOrderActivity.getIntent(RuntimeEnvironment.getApplication(), product("1")));
		// All four fields get "1", so the email is the first missing field the form reports.
		int[] ids = { R.id.edit_name, R.id.edit_sex, R.id.edit_age, R.id.edit_phone };
		for (int id : ids) {
			type(activity, id, "1");
		}
		submit(activity, "请输入邮箱");
		type(activity, R.id.edit_email, "a@example.com");
		click(activity, R.id.btn_sub);
		// A complete form finishes the form screen and starts the next one, whose intent is
		// returned for the caller to check.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void goodsOrderNeedsEachFieldInTurnAndThePickedAreaThenIsPlaced() throws Exception {
		login();
		Activity activity = start(SubOrderActivity.class, SubOrderActivity.getIntent(RuntimeEnvironment.getApplication(), product("2")));
		// Each submit shows the prompt for the first empty field, so fields are filled in the
		// order the form checks them: name, phone, zip code, then province.
		submit(activity, "请输入姓名");
		type(activity, R.id.edit_name, "张三");
		submit(activity, "请输入电话号码");
		type(activity, R.id.edit_phone, "13800000000");
		submit(activity, "请输入邮编");
		type(activity, R.id.edit_zipcode, "510000");
		submit(activity, "请选择省份");
		// Picking province row 1 also fills the city and district labels with the first entries
		// under that province.
		pick(activity, R.id.text_provice, 1);
		assertEquals("广东省 广州市 越秀区", text(activity, R.id.text_provice) + " " + text(activity, R.id.text_city) + " " + text(activity, R.id.text_district));
		// A new city resets the district to that city's first district.
		pick(activity, R.id.text_city, 1);
		assertEquals("福田区", text(activity, R.id.text_district));
		pick(activity, R.id.text_district, 1);
		assertEquals("深圳市 南山区", text(activity, R.id.text_city) + " " + text(activity, R.id.text_district));
		// A city or province without sub-areas clears the old pick with its label.
		pick(activity, R.id.text_city, 2);
		// City row 2 has no districts, so its district label is back to the prompt and submit asks
		// for a district.
		submit(activity, "请选择区县");
		// Province row 4 has no cities, so the form now stops at the city.
		pick(activity, R.id.text_provice, 4);
		submit(activity, "请选择城市");
		// Going back to province row 1 fills all three levels again, leaving only the address
		// missing.
		pick(activity, R.id.text_provice, 1);
		submit(activity, "请输入详细地址");
		type(activity, R.id.edit_address, "一号");
		click(activity, R.id.btn_sub);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubOrderSuccessActivity.class.getName(), intent.getComponent().getClassName());
		// The placed order starts unpaid.
		assertEquals("0", payStatus(intent.getStringExtra("order_no")));
	}

	@Test
	public void serviceApplicationNeedsItsRequiredFieldsThenIsPlaced() throws Exception {
		login();
		Intent intent = applyForService();
		assertEquals(SubOrderSuccessActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("0", payStatus(intent.getStringExtra("order_no")));
	}

	@Test
	public void orderPaysOnlyAfterThePaymentNotice() throws Exception {
		login();
		Intent intent = applyForService();
		String orderNo = intent.getStringExtra("order_no");
		SubOrderSuccessActivity activity = start(SubOrderSuccessActivity.class, intent);
		// The success screen shows the order number and the title, price and description of the
		// ordered product, here product 1.
		assertEquals("订单号：" + orderNo, text(activity, R.id.text_order_no));
		assertEquals("留学申请咨询", text(activity, R.id.text_title));
		assertEquals("价格：1999.00", text(activity, R.id.text_price));
		assertEquals("一对一申请指导", text(activity, R.id.text_desc));
		click(activity, R.id.btn_pay);
		assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast());
		// Before the notice the pay button starts nothing.
		assertEquals(null, next(activity));
		// Posting the payment notice for this order number marks it paid, so the same button now
		// opens the pay success screen and finishes this one.
		new HttpUtils().doPost(Config.URL_PRODUCT_NOTIFY, params("order_no", orderNo));
		click(activity, R.id.btn_pay);
		assertEquals(PaySuccessActivity.class.getName(), next(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paySuccessBackAndReturnBothOpenTheOrders() {
		// Each button gets a fresh screen and must start exactly one activity: a second next()
		// read gives null.
		int[] ids = { R.id.btn_back, R.id.btn_return };
		for (int id : ids) {
			PaySuccessActivity activity = start(PaySuccessActivity.class, null);
			click(activity, id);
			assertEquals(HistoryPayActivity.class.getName(), next(activity));
			assertEquals(null, next(activity));
		}
	}

	private String order(String url, String id) throws Exception {
		// Posts straight to the API with the logged-in user's token and id plus a full address, so
		// it needs a login first; the same fields serve the goods order and the service
		// application URL.
		String json = new HttpUtils().doPost(url, params("token", MyApp.getLoginUser().getToken(), "user_id", MyApp.getLoginUser().getId(), "id", id,
				"accept_name", "a", "phone", "1", "province", "p", "city", "c", "area", "d", "address", "x"));
		return data(json, new TypeToken<Result<ProductOrder>>() {}).getOrder_no();
	}

	@Test
	public void historyPagesTheUsersOrdersOfTheChosenTypeAndOpensEachByItsState() throws Exception {
		// A new user keeps orders placed by other tests out of this history.
		loginNewUser();
		String paid = order(Config.URL_SUBMIT_APPLY, "3");
		// Only the first order, for product 3, gets the payment notice.
		new HttpUtils().doPost(Config.URL_PRODUCT_NOTIFY, params("order_no", paid));
		String[] services = { "5", "7", "1" };
		for (String id : services) {
			order(Config.URL_SUBMIT_APPLY, id);
		}
		// Product 8 goes through the goods order URL, so it lands under the other history tab.
		order(Config.URL_SUBMIT_ORDER, "8");
		HistoryPayActivity activity = start(HistoryPayActivity.class, null);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.listView);
		// Four applications at three a page: the first page shows three and a pull-up adds the
		// fourth, while the goods order is not among them.
		assertEquals(3, adapter(list).getCount());
		pullUp(list);
		assertEquals(4, adapter(list).getCount());
		ListView rows = list.getRefreshableView();
		int first = rows.getHeaderViewsCount();
		// Rows run newest first, so row 0 is the last application (product 1), still unpaid, and
		// row 3 is the paid product 3, placed first.
		TextView unpaid = (TextView) adapter(list).getView(0, null, rows).findViewById(R.id.text_state);
		assertEquals("未支付", unpaid.getText().toString());
		assertEquals("已支付", ((TextView) adapter(list).getView(3, null, rows).findViewById(R.id.text_state)).getText().toString());
		// Positions passed to performItemClick count the list's header views; a paid order opens
		// its product's detail page with that product's id.
		rows.performItemClick(null, first + 3, 3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("id"));
		// An unpaid order opens the order success screen, where it can still be paid.
		rows.performItemClick(null, first, 0);
		assertEquals(SubOrderSuccessActivity.class.getName(), next(activity));
		// The second tab lists only the goods order.
		click(activity, R.id.radio2);
		assertEquals(1, adapter(list).getCount());
		assertEquals("旅行箱", ((HistoryPay) adapter(list).getItem(0)).getTitle());
		// The tab switch drops the old tab's page still loading.
		click(activity, R.id.radio1);
		drag(list);
		click(activity, R.id.radio2);
		assertEquals(1, adapter(list).getCount());
		assertFalse(activity.isFinishing());
	}
}
