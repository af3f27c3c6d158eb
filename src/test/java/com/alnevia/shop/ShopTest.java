/*
 * Tests the discovery tab's shortcuts and list, the buy-afford screen with its list and grid
 * product fragments, keyword search, category menu and paging, and the product detail screen with
 * its buy button. The two fragments keep separate results: a search or a category pick changes
 * only the one on show, while the menu's single category list serves both. fragment() finds each
 * fragment through the activity's fragment manager, and ids() reads its adapter as one string.
 */
package com.alnevia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.alnevia.AppTestBase;
import com.alnevia.R;
import com.alnevia.activity.BuyAffordActivity;
import com.alnevia.activity.LoginActivity;
import com.alnevia.activity.LookRoomActivity;
import com.alnevia.activity.MainActivity;
import com.alnevia.activity.ProductDetailActivity;
import com.alnevia.activity.ReadInfoActivity;
import com.alnevia.activity.SubOrderActivity;
import com.alnevia.activity.SubServiceOrderActivity;
import com.alnevia.activity.TalkAllActivity;

import com.alnevia.entity.Category;
import com.alnevia.entity.Product;
import com.alnevia.fragment.buyafford.ProductGridFragment;
import com.alnevia.fragment.buyafford.ProductListFragment;
import com.cysaro.opensource.view.slidingmenu.SlidingMenu;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class ShopTest extends AppTestBase {

	@Test
	public void discoveryShortcutsAndListOpenTheirScreens() {
		MainActivity activity = start(MainActivity.class, null);
		// The fragment at pager position 2 is found by the tag FragmentPagerAdapter gives it.
		View tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
		int[] ids = { R.id.layout_buy, R.id.layout_read, R.id.layout_look, R.id.layout_talk };
		Class<?>[] screens = { BuyAffordActivity.class, ReadInfoActivity.class, LookRoomActivity.class, TalkAllActivity.class };
		ListView list = (ListView) tab.findViewById(R.id.listView);
		// The four shortcuts and the first four list rows open the same four screens, in the same
		// order.
		for (int i = 0; i < 4; i++) {
			tab.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(activity));
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			assertEquals(screens[i].getName(), next(activity));
		}
	}

	private static String ids(Adapter adapter) {
		String ids = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			ids += ((Product) adapter.getItem(i)).getId();
		}
		return ids;
	}

	/**
	 * Returns the first fragment of the manager that is an instance of cls, or null when there is
	 * none.
	 */
	private static Fragment fragment(BuyAffordActivity activity, Class<?> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void buyAffordListsSwitchesSearchesFiltersByCategoryPagesAndOpensAProduct() {
		BuyAffordActivity activity = start(BuyAffordActivity.class, null);
		// The list fragment's root view is the pull-to-refresh list itself.
		PullToRefreshListView list = (PullToRefreshListView) fragment(activity, ProductListFragment.class).getView();
		assertEquals("123", ids(adapter(list)));
		pullUp(list);
		assertEquals("123456", ids(adapter(list)));
		click(activity, R.id.btn_change);
		Fragment grid = fragment(activity, ProductGridFragment.class);
		assertTrue(grid.isVisible());
		assertFalse(fragment(activity, ProductListFragment.class).isVisible());
		PullToRefreshGridView gridView = (PullToRefreshGridView) grid.getView();
		assertEquals("123", ids(adapter(gridView)));
		pullUp(gridView);
		assertEquals("123456", ids(adapter(gridView)));
		((EditText) activity.findViewById(R.id.edit_input)).setText("材");
		click(activity, R.id.btn_search);
		// The search applies only to the grid on show; the list fragment keeps its six products.
		assertEquals("34", ids(adapter(gridView)));
		assertEquals("123456", ids(adapter(list)));
		click(activity, R.id.btn_menu);
		View menu = ((SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getMenu();
		assertEquals(View.VISIBLE, menu.getVisibility());
		ListView categories = (ListView) menu.findViewById(R.id.listView);
		assertEquals("实物", ((Category) categories.getAdapter().getItem(1)).getName());
		categories.performItemClick(null, 1, 1);
		settle();
		assertEquals(View.GONE, menu.getVisibility());
		// The category pick keeps the keyword: "材" matched 3 and 4, the category holds 2, 4 and 6,
		// and only 4 is in both.
		assertEquals("4", ids(adapter(gridView)));
		gridView.getRefreshableView().performItemClick(null, 0, 0);
		assertEquals(ProductDetailActivity.class.getName(), next(activity));
		// A search after a category pick pages without that category, in the grid and in the list.
		((EditText) activity.findViewById(R.id.edit_input)).setText("");
		click(activity, R.id.btn_search);
		pullUp(gridView);
		assertEquals("123456", ids(adapter(gridView)));
		click(activity, R.id.btn_change);
		// The menu's category ListView is the same one for both fragments; this pick now filters
		// the list on show.
		categories.performItemClick(null, 1, 1);
		settle();
		// Category row 1 with no keyword gives products 2, 4 and 6.
		assertEquals("246", ids(adapter(list)));
		click(activity, R.id.btn_search);
		pullUp(list);
		assertEquals("123456", ids(adapter(list)));
		// A search drops the page still loading, in the list and in the grid.
		((EditText) activity.findViewById(R.id.edit_input)).setText("材");
		drag(list);
		click(activity, R.id.btn_search);
		assertEquals("34", ids(adapter(list)));
		click(activity, R.id.btn_change);
		drag(gridView);
		click(activity, R.id.btn_search);
		assertEquals("34", ids(adapter(gridView)));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void productDetailShowsTheProductAndBuyOpensTheFormOfItsType() throws Exception {
		// Market price, agency and content are not in the intent, so they show the detail loaded
		// for id 2.
		ProductDetailActivity activity = start(ProductDetailActivity.class,
				ProductDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "2", "英语词典", "88.00", null));
		assertEquals("￥88.00", text(activity, R.id.text_price));
		assertEquals("市场价：￥128.00", text(activity, R.id.text_market_price));
		assertEquals("机构：外文书店", text(activity, R.id.text_agency));
		assertTrue(text(activity, R.id.tv_content).contains("牛津高阶第八版"));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_detail).getVisibility());
		// The detail tab hides the content view and shows the detail view in its place.
		click(activity, R.id.radio_detail);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_detail).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_content).getVisibility());
		assertEquals("牛津高阶第八版", text(activity, R.id.tv_detail));
		click(activity, R.id.btn_buy);
		// Without a login, buy sends the user to the login screen.
		assertEquals(LoginActivity.class.getName(), next(activity));
		login();
		// A tap before the detail has arrived opens nothing.
		ProductDetailActivity early = Robolectric.buildActivity(ProductDetailActivity.class, activity.getIntent()).setup().get();
		early.findViewById(R.id.btn_buy).performClick();
		assertEquals(null, next(early));
		click(activity, R.id.btn_buy);
		assertEquals(SubOrderActivity.class.getName(), next(activity));
		// The private field named product is reached by reflection, so renaming it breaks this
		// test with NoSuchFieldException; its type decides which form buy opens.
		Field field = ProductDetailActivity.class.getDeclaredField("product");
		field.setAccessible(true);
		Product product = (Product) field.get(activity);
		// Product 2 as loaded opens the goods form, and type "1" opens the service form.
		product.setType("1");
		click(activity, R.id.btn_buy);
		assertEquals(SubServiceOrderActivity.class.getName(), next(activity));
		product.setType("3");
		click(activity, R.id.btn_buy);
		// An unknown type starts nothing and shows a toast naming the type.
		assertEquals(null, next(activity));
		assertEquals("没有该商品类型 type=3", ShadowToast.getTextOfLatestToast());
	}
}
