/*
 * Drives the news screens through Robolectric: the news list with its banner, paging, side-menu
 * category filter and keyword search, then the detail screen opened from a row, and the web screen
 * with its title and URL. List state is checked as one string of ids built by ids(). The detail
 * screen is started from the intent that the list's row tap asked for, so the two screens are
 * tested as they hand over.
 */
package com.alnevia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.AppTestBase;
import com.alnevia.R;
import com.alnevia.activity.ReadInfoActivity;
import com.alnevia.activity.ReadInfoDetailActivity;
import com.alnevia.activity.WebActivity;
import com.alnevia.entity.Information;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewsTest extends AppTestBase {

	/**
	 * Concatenates the ids of every adapter item in order with no separator, so "123456" reads as
	 * ids 1 to 6 only because these ids are single digits.
	 */
	private static String ids(PullToRefreshListView list) {
		String ids = "";
		for (int i = 0; i < adapter(list).getCount(); i++) {
			ids += ((Information) adapter(list).getItem(i)).getId();
		}
		return ids;
	}

	@Test
	public void newsListFiltersByMenuAndKeywordPagesAndOpensAnItem() {
		ReadInfoActivity activity = start(ReadInfoActivity.class, null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.bannerPager)).getAdapter().getCount());
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.listView);
		assertEquals("123", ids(list));
		// The first page shows three items, and a pull-up appends the next three rather than
		// replacing them.
		pullUp(list);
		assertEquals("123456", ids(list));

		click(activity, R.id.btn_menu);
		// The sliding menu wraps the content view; its child 1 is the menu panel, which the menu
		// button makes visible.
		ViewGroup sliding = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View menu = sliding.getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		ListView categories = (ListView) menu.findViewById(R.id.listView);
		assertEquals(2, categories.getAdapter().getCount());
		// Picking category row 1 hides the menu and reloads the list from its first page, so the
		// six ids loaded before are gone.
		categories.performItemClick(null, 1, 1);
		settle();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals("567", ids(list));
		pullUp(list);
		assertEquals("5678", ids(list));

		((EditText) activity.findViewById(R.id.edit_input)).setText("手机");
		click(activity, R.id.btn_search);
		assertEquals("7", ids(list));

		ListView rows = list.getRefreshableView();
		// Positions in the refreshable ListView count its header views, so the first data row sits
		// at the header count, not at 0.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ReadInfoDetailActivity detail = start(ReadInfoDetailActivity.class, intent);
		assertEquals("手机卡怎么办", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
		String text = ((TextView) detail.findViewById(R.id.text_content)).getText().toString();
		// The content holds the item's paragraphs with a blank line between them, so only its
		// start and its end are fixed here.
		assertTrue(text, text.startsWith("几家运营商的比较。这是第一段。\n\n第二段") && text.endsWith("第三段：总结与建议。"));
	}

	@Test
	public void webPageShowsItsTitleAndLoadsItsUrl() {
		String url = "http://127.0.0.1/page.html";
		WebActivity activity = start(WebActivity.class,
				WebActivity.getExtraIntent(RuntimeEnvironment.getApplication(), "课程介绍", url));
		assertEquals("课程介绍", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
