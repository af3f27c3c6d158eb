/*
 * Checks the two history screens, played lessons and commented lessons, which page, edit and open
 * their entries the same way. Each test logs in as a new user so the history starts empty, then
 * records lessons 1, 2, 5 and 7 in that order, and hands the screen to pageEditAndOpen. lessons
 * and box read a list's items and the checkboxes of its rows.
 */
package com.alnevia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevia.AppTestBase;
import com.alnevia.R;
import com.alnevia.activity.HistoryClassActivity;
import com.alnevia.activity.HistoryCommentActivity;
import com.alnevia.activity.LanguageVideoActivity;
import com.alnevia.activity.LanguageVideoCommentActivity;
import com.alnevia.activity.VideoPlayerActivity;
import com.alnevia.entity.HistoryClass;
import com.alnevia.entity.HistoryComment;
import com.alnevia.entity.LanguageVideo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HistoryTest extends AppTestBase {

	/** The lesson ids of the list's entries (HistoryClass or HistoryComment), in order. */
	private static List<String> lessons(PullToRefreshListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			Object item = adapter(list).getItem(i);
			// Items are HistoryClass on the played-lessons screen and HistoryComment on the
			// comments screen. The lesson id is read through getLanguageVideo in both cases.
			ids.add(item instanceof HistoryClass ? ((HistoryClass) item).getLanguageVideo().getId()
					: ((HistoryComment) item).getLanguageVideo().getId());
		}
		return ids;
	}

	private static CheckBox box(ListView rows, int i) {
		// getChildAt indexes only the rows laid out on screen, so the data index is shifted by the
		// header count and by the first visible position. A row scrolled out of view has no child
		// to read.
		return (CheckBox) rows.getChildAt(rows.getHeaderViewsCount() + i - rows.getFirstVisiblePosition()).findViewById(R.id.checkBox);
	}

	/**
	 * Pages the history of four lessons (newest first), then edits it: 编辑 shows boxes, 删除 needs a
	 * choice, the ticked newest entry is deleted for good, 全选 ticks the rest, and a row opens its lesson.
	 */
	private void pageEditAndOpen(Class<? extends Activity> screen) {
		Activity activity = start(screen, null);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.listView);
		ListView rows = list.getRefreshableView();
		// Entries come newest first, three to a page: lessons 7, 5 and 2, then lesson 1 after the
		// pull-up.
		assertEquals("[7, 5, 2]", lessons(list).toString());
		pullUp(list);
		assertEquals("[7, 5, 2, 1]", lessons(list).toString());
		// pullUp left the list at its end. Selecting position 0 brings the first rows back into
		// view so box can reach them.
		rows.setSelection(0);
		settle();
		// The edit button shows the edit bar and a checkbox on each row. Delete with nothing
		// ticked is refused with a toast.
		click(activity, R.id.tv_edit);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.include_edit).getVisibility());
		assertEquals(View.VISIBLE, box(rows, 0).getVisibility());
		click(activity, R.id.tv_del);
		assertEquals("请先选择一条记录", ShadowToast.getTextOfLatestToast());
		box(rows, 0).performClick();
		click(activity, R.id.tv_del);
		// Only the ticked newest entry, lesson 7, is removed.
		assertEquals("[5, 2, 1]", lessons(list).toString());
		click(activity, R.id.tv_all);
		// Select-all ticks the first and last of the three remaining rows.
		assertTrue(box(rows, 0).isChecked() && box(rows, 2).isChecked());
		// A newly started screen loads from the server and still lacks lesson 7, so the delete
		// reached the server and not only the adapter.
		Activity again = start(screen, null);
		PullToRefreshListView list2 = (PullToRefreshListView) again.findViewById(R.id.listView);
		assertEquals("[5, 2, 1]", lessons(list2).toString());
		rows = list2.getRefreshableView();
		// The position counts the header rows. Data row 1 is lesson 2, and it goes to
		// LanguageVideoActivity as the "video" extra.
		int row = rows.getHeaderViewsCount() + 1;
		rows.performItemClick(rows.getChildAt(row), row, row);
		Intent intent = shadowOf(again).getNextStartedActivity();
		assertEquals(LanguageVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", ((LanguageVideo) intent.getSerializableExtra("video")).getId());
	}

	@Test
	public void classHistoryRecordsPlayedLessonsPagesDeletesAndOpensThem() throws Exception {
		loginNewUser();
		// Starting the player with each pid records that lesson for the logged-in user. The order
		// 1, 2, 5, 7 makes lesson 7 the newest entry.
		for (String pid : new String[] { "1", "2", "5", "7" }) {
			Intent intent = new Intent().putExtra("url", "http://127.0.0.1/media/clip.mp4").putExtra("pid", pid);
			start(VideoPlayerActivity.class, intent);
		}
		pageEditAndOpen(HistoryClassActivity.class);
	}

	@Test
	public void commentHistoryPagesDeletesAndOpensTheLessons() throws Exception {
		loginNewUser();
		// Each posted comment records its lesson in the comment history, again leaving lesson 7 as
		// the newest.
		for (String pid : new String[] { "1", "2", "5", "7" }) {
			LanguageVideo video = new LanguageVideo();
			video.setId(pid);
			LanguageVideoCommentActivity activity = start(LanguageVideoCommentActivity.class,
					new Intent().putExtra("video", video));
			((EditText) activity.findViewById(R.id.edit_comment)).setText("comment on " + pid);
			click(activity, R.id.btn_comment);
		}
		pageEditAndOpen(HistoryCommentActivity.class);
	}
}
