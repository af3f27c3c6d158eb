/*
 * Exercises the lesson-browsing screens against the test API server. These are the language tab's
 * banner, side menu and sort buttons, the search, category, live-room and talk lists, and the
 * lesson screen with its parts, download, detail page and player, followed by the played-lessons
 * history and comments. The helpers start a screen, tap a list row and follow the intent it
 * recorded, because under Robolectric a started activity is only recorded, not launched. Most
 * checks compare lesson ids page by page, three to a first page, against the server's fixed data.
 */
package com.alnevia.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alnevia.AppTestBase;
import com.alnevia.R;
import com.alnevia.activity.CategoryLanguageActivity;
import com.alnevia.activity.HistoryClassActivity;
import com.alnevia.activity.HistoryCommentActivity;
import com.alnevia.activity.LanguageVideoActivity;
import com.alnevia.activity.LanguageVideoCommentActivity;
import com.alnevia.activity.LoginActivity;
import com.alnevia.activity.LookRoomActivity;
import com.alnevia.activity.MainActivity;
import com.alnevia.activity.SearchLanguageActivity;
import com.alnevia.activity.TalkAllActivity;
import com.alnevia.activity.VideoPlayerActivity;
import com.alnevia.activity.WebActivity;
import com.alnevia.config.Config;
import com.alnevia.entity.Category;
import com.alnevia.entity.HistoryClass;
import com.alnevia.entity.HistoryComment;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.entity.VideoComment;
import com.alnevia.entity.VideoImpl;
import com.cysaro.opensource.view.slidingmenu.SlidingMenu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class LessonTest extends AppTestBase {

	private static PullToRefreshListView list(Activity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.listView);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The ids of the lessons a list shows. */
	private static List<String> ids(PullToRefreshListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			ids.add(((LanguageVideo) adapter(list).getItem(i)).getId());
		}
		return ids;
	}

	private void tap(PullToRefreshListView list, int i) {
		ListView view = list.getRefreshableView();
		// performItemClick takes an adapter position, which counts the list's header views, and
		// the id argument here is the data index. No row view is passed.
		view.performItemClick(null, view.getHeaderViewsCount() + i, i);
		settle();
	}

	private CategoryLanguageActivity category(String id) {
		// Only the category id matters to these tests, so the name is left empty.
		return start(CategoryLanguageActivity.class,
				CategoryLanguageActivity.getMyIntent(RuntimeEnvironment.getApplication(), new Category(id, "")));
	}

	/** The lesson screen that the i-th lesson of a category's list opens. */
	private LanguageVideoActivity lesson(String category, int i) {
		CategoryLanguageActivity screen = category(category);
		tap(list(screen), i);
		// The lesson screen is started from the intent that the category screen recorded for the
		// tapped row.
		return start(LanguageVideoActivity.class, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void languageTabShowsBannerAndMenuSortsAndOpensALesson() {
		MainActivity main = start(MainActivity.class, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
		assertEquals(3, ((ViewPager) main.findViewById(R.id.bannerPager)).getAdapter().getCount());
		click(main, R.id.btn_menu);
		// The sliding menu wraps the activity's layout and sits as the first child of the content
		// view. Its menu view holds the category list.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(View.VISIBLE, menu.getMenu().getVisibility());
		ListView categories = (ListView) menu.getMenu().findViewById(R.id.listView);
		assertEquals(3, categories.getAdapter().getCount());
		// Position 1 is the second category, and its id "2" goes to CategoryLanguageActivity as
		// the "category" extra.
		categories.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CategoryLanguageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", ((Category) intent.getSerializableExtra("category")).getId());

		PullToRefreshListView list = list(main);
		// The newest sort shows 12, 6 and 4 first, and a pull-up appends 2, 10 and 3.
		click(main, R.id.radio_new);
		assertEquals(Arrays.asList("12", "6", "4"), ids(list));
		pullUp(list);
		assertEquals(Arrays.asList("12", "6", "4", "2", "10", "3"), ids(list));
		// The sort change drops the page still loading.
		drag(list);
		click(main, R.id.radio_hot);
		assertEquals(Arrays.asList("11", "5", "1"), ids(list));
		tap(list, 0);
		assertEquals(LanguageVideoActivity.class.getName(), next(main));
	}

	@Test
	public void searchListsTheMatchingLessonsPagedAndAnEmptyBoxCloses() {
		SearchLanguageActivity search = start(SearchLanguageActivity.class, null);
		EditText box = (EditText) search.findViewById(R.id.edit_input);
		box.setText("日语");
		// With text in the box the button reads as search. Once the box is emptied the label
		// changes, and a click closes the screen.
		assertEquals("搜索", text(search, R.id.btn_search));
		click(search, R.id.btn_search);
		// One query pages 5, 6, 7 and then 8. A second query replaces the list rather than
		// appending to it.
		assertEquals(Arrays.asList("5", "6", "7"), ids(list(search)));
		pullUp(list(search));
		assertEquals(Arrays.asList("5", "6", "7", "8"), ids(list(search)));
		box.setText("口语");
		click(search, R.id.btn_search);
		assertEquals(Arrays.asList("1", "4", "7"), ids(list(search)));
		box.setText("");
		assertEquals("取消", text(search, R.id.btn_search));
		click(search, R.id.btn_search);
		assertTrue(search.isFinishing());
	}

	@Test
	public void categoryListsItsLessonsPaged() {
		// Category 2 lists 5, 6 and 7, then 8 on the second page.
		PullToRefreshListView list = list(category("2"));
		assertEquals(Arrays.asList("5", "6", "7"), ids(list));
		pullUp(list);
		assertEquals(Arrays.asList("5", "6", "7", "8"), ids(list));
	}

	@Test
	public void liveRoomAndTalkListTheirLessonsPagedAndOpenOne() {
		LookRoomActivity room = start(LookRoomActivity.class, null);
		// Row 1 of the live-room list is lesson 6, passed to LanguageVideoActivity as the "video"
		// extra. The talk list then pages 1, 4, 7 and 10.
		assertEquals(Arrays.asList("2", "6", "11"), ids(list(room)));
		tap(list(room), 1);
		Intent intent = shadowOf(room).getNextStartedActivity();
		assertEquals(LanguageVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("6", ((LanguageVideo) intent.getSerializableExtra("video")).getId());
		TalkAllActivity talk = start(TalkAllActivity.class, null);
		assertEquals(Arrays.asList("1", "4", "7"), ids(list(talk)));
		pullUp(list(talk));
		assertEquals(Arrays.asList("1", "4", "7", "10"), ids(list(talk)));
	}

	@Test
	public void lessonScreenShowsPartsDownloadsOpensDetailAndPlayer() {
		// Row 0 of category 2 is a lesson without parts. Its open button shows a toast and starts
		// nothing.
		LanguageVideoActivity noParts = lesson("2", 0);
		click(noParts, R.id.btn_open);
		assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
		assertNull(next(noParts));

		// Row 2 of category 2 is lesson 7, whose title and content are checked and which has three
		// parts.
		LanguageVideoActivity screen = lesson("2", 2);
		assertEquals("日语口语：点餐", text(screen, R.id.text_title));
		assertEquals("在餐厅里说日语", text(screen, R.id.text_content));
		ListView parts = (ListView) screen.findViewById(R.id.listView);
		assertEquals(3, parts.getAdapter().getCount());
		// getView builds row 1 directly instead of finding it on screen. Its download button
		// queues a DownloadManager request, and the newest request's title must be "clip.mp4".
		parts.getAdapter().getView(1, null, parts).findViewById(R.id.btn_download).performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals("clip.mp4", shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getTitle().toString());

		click(screen, R.id.text_detail);
		WebActivity web = start(WebActivity.class, shadowOf(screen).getNextStartedActivity());
		// The detail link opens WebActivity, whose WebView loads the lesson-detail URL with lesson
		// 7's id as the query.
		assertEquals(Config.URL_GET_LESSON_DETAIL + "?id=7",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		click(screen, R.id.btn_open);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The open button plays the first part, passing that part's video address in the "url"
		// extra.
		assertEquals(((VideoImpl) parts.getAdapter().getItem(0)).getVideo(), play.getStringExtra("url"));
	}

	@Test
	public void playingByTheOpenButtonOrAPartRecordsTheLessonInTheHistory() throws Exception {
		loginNewUser();
		// Row 1 of category 2 is lesson 6. The player hands the "url" extra to its VideoView and
		// starts it.
		LanguageVideoActivity six = lesson("2", 1);
		click(six, R.id.btn_open);
		Intent intent = shadowOf(six).getNextStartedActivity();
		VideoPlayerActivity player = start(VideoPlayerActivity.class, intent);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals(intent.getStringExtra("url"), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		LanguageVideoActivity seven = lesson("2", 2);
		ListView parts = (ListView) seven.findViewById(R.id.listView);
		// Tapping part 1 of lesson 7 starts the player too, which is the second way of playing to
		// be recorded.
		parts.performItemClick(null, 1, 1);
		start(VideoPlayerActivity.class, shadowOf(seven).getNextStartedActivity());

		PullToRefreshListView history = list(start(HistoryClassActivity.class, null));
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter(history).getCount(); i++) {
			ids.add(((HistoryClass) adapter(history).getItem(i)).getLanguageVideo().getId());
		}
		// The history lists lesson 7 before lesson 6, newest first, with one entry for each play.
		assertEquals(Arrays.asList("7", "6"), ids);
	}

	@Test
	public void commentsArePagedAndAPostNeedsTextAndALogin() throws Exception {
		// Row 0 of category 1 is lesson 1, as the comment history check at the end confirms.
		LanguageVideoActivity lesson = lesson("1", 0);
		click(lesson, R.id.btn_comment);
		Intent intent = shadowOf(lesson).getNextStartedActivity();
		LanguageVideoCommentActivity screen = start(LanguageVideoCommentActivity.class, intent);
		assertEquals(3, adapter(list(screen)).getCount());
		pullUp(list(screen));
		HashSet<String> ids = new HashSet<String>();
		for (int i = 0; i < adapter(list(screen)).getCount(); i++) {
			ids.add(((VideoComment) adapter(list(screen)).getItem(i)).getId());
		}
		// After the pull-up the list holds more than three comments, and no id repeats.
		assertTrue(ids.size() > 3 && ids.size() == adapter(list(screen)).getCount());

		// Empty text is refused with a toast even while logged out. With text but no user, the
		// post records an intent for LoginActivity instead.
		click(screen, R.id.btn_comment);
		assertEquals("请输入您的评论内容", ShadowToast.getTextOfLatestToast());
		EditText box = (EditText) screen.findViewById(R.id.edit_comment);
		box.setText("很好的课");
		click(screen, R.id.btn_comment);
		assertEquals(LoginActivity.class.getName(), next(screen));

		loginNewUser();
		// nanoTime makes the text unique, so the first comment listed can only match this post and
		// not an earlier one on the same server.
		String comment = "第" + System.nanoTime() + "条";
		screen = start(LanguageVideoCommentActivity.class, intent);
		box = (EditText) screen.findViewById(R.id.edit_comment);
		box.setText(comment);
		click(screen, R.id.btn_comment);
		// A successful post clears the box. The reopened screen shows the comment first, and the
		// user's comment history shows it first, on lesson 1.
		assertEquals("", box.getText().toString());
		screen = start(LanguageVideoCommentActivity.class, intent);
		assertEquals(comment, ((VideoComment) adapter(list(screen)).getItem(0)).getContent());
		HistoryComment mine = (HistoryComment) adapter(list(start(HistoryCommentActivity.class, null))).getItem(0);
		assertEquals(comment, mine.getContent());
		assertEquals("1", mine.getLanguageVideo().getId());
	}
}
