/*
 * Checks the launcher screen against the test API server. It confirms that MainActivity runs under
 * MyApp and that its pager holds the four home fragments in order. It checks that the pager stays
 * in step with the radio buttons both ways, and that the language tab's lesson list loads a first
 * page and appends a distinct second page on a pull-up.
 */
package com.alnevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.alnevia.activity.MainActivity;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.fragment.FragHomeDiscovery;
import com.alnevia.fragment.FragHomeLanguage;
import com.alnevia.fragment.FragHomeMine;
import com.alnevia.fragment.FragHomeRadio;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startsWithMyAppAndItsFourTabs() {
		MainActivity activity = start(MainActivity.class, null);
		assertTrue(activity.getApplication() instanceof MyApp);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		FragmentManager fm = activity.getSupportFragmentManager();
		Class<?>[] tabs = { FragHomeLanguage.class, FragHomeRadio.class, FragHomeDiscovery.class, FragHomeMine.class };
		for (int i = 0; i < tabs.length; i++) {
			// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each
			// page it adds, so this lookup shows which fragment sits at each position without
			// reaching into the adapter.
			assertEquals(tabs[i], fm.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getClass());
		}
		// Both directions are checked: a click on the Mine radio must move the pager to page 3,
		// and moving the pager to page 1 must tick the matching radio button.
		click(activity, R.id.radio_mine);
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(1);
		settle();
		assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.radio_radio)).isChecked());
	}

	@Test
	public void languageTabShowsTheFirstPageOfLessonsAndAPullUpAppendsTheNext() {
		MainActivity activity = start(MainActivity.class, null);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.listView);
		// The first page holds three lessons, and one pull-up brings the count to six.
		assertEquals(3, adapter(list).getCount());
		pullUp(list);
		assertEquals(6, adapter(list).getCount());
		Set<String> ids = new HashSet<String>();
		// Starting at Integer.MAX_VALUE lets the first lesson pass. Each later visit count must
		// not exceed the one before, so the order by visits holds across the page boundary. Six
		// distinct ids show the second page repeated nothing from the first.
		int visits = Integer.MAX_VALUE;
		for (int i = 0; i < 6; i++) {
			LanguageVideo video = (LanguageVideo) adapter(list).getItem(i);
			ids.add(video.getId());
			assertTrue(Integer.parseInt(video.getVisit()) <= visits);
			visits = Integer.parseInt(video.getVisit());
		}
		assertEquals(6, ids.size());
	}
}
