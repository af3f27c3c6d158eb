/*
 * Tests the radio tab of the main screen, the per-group radio list with search and paging, the
 * radio detail screen, and the audio player, with Robolectric's ShadowMediaPlayer in place of real
 * audio. radio() opens a detail screen, and play() taps one of its episodes and starts the player
 * that tap asks for, after registering 200 s of audio for the episode's URL. The player's next and
 * previous steps are checked through the intents the detail screen starts, so that detail screen
 * must still be alive while its player is used.
 */
package com.alnevia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnevia.AppTestBase;
import com.alnevia.R;
import com.alnevia.activity.FMRadioDetailActivity;
import com.alnevia.activity.FMRadioListActivity;
import com.alnevia.activity.MainActivity;
import com.alnevia.activity.RadioPlayerActivity;
import com.alnevia.entity.FMRadio;
import com.alnevia.entity.RadioImpl;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class RadioTest extends AppTestBase {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Joins every title with a trailing comma, so three titles give "a,b,c," and an empty grid
	 * gives an empty string.
	 */
	private static String titles(PullToRefreshGridView grid) {
		String titles = "";
		for (int i = 0; i < adapter(grid).getCount(); i++) {
			titles += ((FMRadio) adapter(grid).getItem(i)).getTitle() + ",";
		}
		return titles;
	}

	/** The detail screen of a radio (radio 3 has four episodes, radio 1 two). */
	private ActivityController<FMRadioDetailActivity> radio(String id) {
		FMRadio radio = new FMRadio();
		radio.setId(id);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMRadioDetailActivity.class);
		// The controller is returned rather than the activity alone, so a caller can later pause,
		// stop and destroy this detail screen.
		ActivityController<FMRadioDetailActivity> detail = Robolectric.buildActivity(FMRadioDetailActivity.class,
				intent.putExtra("radio", radio)).setup();
		settle();
		return detail;
	}

	/** Taps an episode of the detail screen and starts the player it asks for, with 200 s of audio. */
	private RadioPlayerActivity play(FMRadioDetailActivity detail, int position) {
		ListView episodes = (ListView) detail.findViewById(R.id.listView);
		// The intent asked for carries the tapped position and the episode as a RadioImpl whose
		// radio field is the audio URL.
		episodes.performItemClick(null, position, position);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(position, intent.getIntExtra("position", -1));
		String url = ((RadioImpl) intent.getSerializableExtra("radio")).getRadio();
		// MediaInfo(200000, 0) gives that URL a duration of 200000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
		RadioPlayerActivity player = start(RadioPlayerActivity.class, intent);
		// Idling 1.5 s of main-looper time lets the tasks the player posted run before the caller
		// checks the player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return player;
	}

	@Test
	public void radioTabShowsTheGroupsWithTheirRadiosAndOpensMoreAndARadio() {
		MainActivity activity = start(MainActivity.class, null);
		((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
		settle();
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so this finds the radio tab at position 1 after the pager moved there.
		View tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
		ViewGroup groups = (ViewGroup) tab.findViewById(R.id.layout_groups);
		assertEquals(2, groups.getChildCount());
		View japanese = groups.getChildAt(1);
		assertEquals("日语电台", text(japanese, R.id.text_title));
		ViewGroup radios = (ViewGroup) japanese.findViewById(R.id.layout_radios);
		assertEquals(3, radios.getChildCount());
		assertEquals(3, ((ViewGroup) groups.getChildAt(0).findViewById(R.id.layout_radios)).getChildCount());

		japanese.findViewById(R.id.btn_more).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals("日语电台", text(start(FMRadioListActivity.class, more).getWindow().getDecorView(), R.id.top_title));

		// Row 1 of the second group is the radio whose id is 8; tapping it starts the detail
		// screen with that radio as its serializable extra.
		radios.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FMRadioDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("8", ((FMRadio) intent.getSerializableExtra("radio")).getId());
	}

	@Test
	public void radioListSearchRestartsAtPageOneAndPagesWithTheKeyword() {
		FMRadioListActivity activity = start(FMRadioListActivity.class,
				FMRadioListActivity.getMyIntent(RuntimeEnvironment.getApplication(), "2", "日语电台"));
		PullToRefreshGridView grid = (PullToRefreshGridView) activity.findViewById(R.id.gridView);
		assertEquals("日语晨读,动漫之声,日剧时间,", titles(grid));
		pullUp(grid);
		assertEquals(6, adapter(grid).getCount());
		((EditText) activity.findViewById(R.id.edit_input)).setText("日语");
		// The search goes back to page one with the keyword, so the six titles loaded before are
		// replaced by the first three that match.
		click(activity, R.id.btn_search);
		assertEquals("日语晨读,日语新闻,旅行日语,", titles(grid));
		pullUp(grid);
		// Only four titles match, so the second keyword page adds a single one.
		assertEquals("日语晨读,日语新闻,旅行日语,日语歌曲,", titles(grid));
	}

	@Test
	public void radioDetailShowsTheLogoAndEpisodesAndAnEpisodeOpensThePlayer() {
		FMRadioDetailActivity activity = radio("3").get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
		ListView episodes = (ListView) activity.findViewById(R.id.listView);
		assertEquals(4, episodes.getAdapter().getCount());
		// getChildAt(1) reads the title view of the second laid-out row, which is the second
		// episode.
		assertEquals("英文歌曲 第2期", text(episodes.getChildAt(1), R.id.text_title));
		episodes.performItemClick(null, 1, 1);
		assertEquals(RadioPlayerActivity.class.getName(), next(activity));
	}

	@Test
	public void playerPlaysPausesSeeksAndStepsThroughTheEpisodes() {
		// One slot that the create listener fills with the latest MediaPlayer made, so the test
		// can inspect the very player the activity drives.
		final MediaPlayer[] players = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				// A call in a wrong state puts the player in its error state, as on a device.
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
				players[0] = player;
			}
		});
		ActivityController<FMRadioDetailActivity> closed = radio("3");
		FMRadioDetailActivity detail = closed.get();
		// Play before the audio is ready does nothing, and a player closed at once never plays.
		((ListView) detail.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		// This player screen is built from the tap's intent without any media info and is torn
		// down before the looper is idled.
		ActivityController<RadioPlayerActivity> early = Robolectric.buildActivity(RadioPlayerActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		early.get().findViewById(R.id.btn_play).performClick();
		early.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// No player was created at all and no main-looper task is left scheduled, so a player
		// screen closed at once leaves nothing running behind it.
		assertEquals(null, players[0]);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		RadioPlayerActivity activity = play(detail, 0);
		MediaPlayer player = players[0];
		assertTrue(player.isPlaying());
		// 200000 ms is 200 s, shown as 3 minutes and 20 seconds.
		assertEquals("00:03:20", text(activity.getWindow().getDecorView(), R.id.text_total));
		click(activity, R.id.btn_play);
		assertFalse(player.isPlaying());
		click(activity, R.id.btn_play);
		assertTrue(player.isPlaying());

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		// A right-arrow press moves the bar by one key step; AbsSeekBar's default step is a
		// twentieth of its max, so with a max of 200000 it is 10000, the position the assertion
		// below expects.
		seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		settle();
		assertTrue(player.getCurrentPosition() >= 10000);

		// At position 0 there is no previous episode, so only a toast appears.
		click(activity, R.id.btn_pre);
		assertEquals("没有上一首", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.btn_next);
		// The next episode is started by the detail screen, not by the player, so its intent is
		// read from detail and carries position 1.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("position", -1));
		assertEquals("英文歌曲 第2期", ((RadioImpl) intent.getSerializableExtra("radio")).getName());

		// Position 3 is the last of radio 3's four episodes, so next shows the toast instead of
		// starting a player.
		click(play(detail, 3), R.id.btn_next);
		assertEquals("没有下一首", ShadowToast.getTextOfLatestToast());

		// A closed detail screen no longer answers: next on another radio's last episode opens nothing.
		closed.pause().stop().destroy();
		// Radio 1 has two episodes, so position 1 is its last.
		FMRadioDetailActivity other = radio("1").get();
		click(play(other, 1), R.id.btn_next);
		assertEquals("没有下一首", ShadowToast.getTextOfLatestToast());
		// The destroyed radio 3 screen started nothing in answer to the new player.
		assertEquals(null, next(detail));
	}
}
