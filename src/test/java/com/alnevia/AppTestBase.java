package com.alnevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.alnevia.activity.LoginActivity;
import com.alnevia.config.Config;
import com.alnevia.stub.ApiServer;
import com.alnevia.utils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screen tests: starts the API stand-in once and points api.url at it (unless api.url is
 * given), and runs the app's AsyncTasks so that their results reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static {
		if (System.getProperty("api.url") == null) {
			System.setProperty("api.url", ApiServer.start(0));
		}
	}

	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void runTasksInBackground() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background);
		// The app's statics outlive a test in the same sandbox: no user, no subscribers of old screens.
		MyApp.setUser(null);
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** Logs in through the login screen (the stand-in's demo user unless other values are given). */
	protected void login(String email, String password) {
		LoginActivity activity = start(LoginActivity.class, null);
		((EditText) activity.findViewById(R.id.edit_email)).setText(email);
		((EditText) activity.findViewById(R.id.edit_pwd)).setText(password);
		click(activity, R.id.btn_login);
	}

	protected void login() {
		login("demo@example.com", "123456");
	}

	private static int users;

	/** Registers a new user (password 123456) on the stand-in, logs in as that user and returns its email. */
	protected String loginNewUser() throws Exception {
		String name = "user" + (++users) + "x" + System.nanoTime() % 100000;
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", name);
		map.put("password", "123456");
		map.put("repassword", "123456");
		map.put("email", name + "@example.com");
		new HttpUtils().doPost(Config.URL_REGISTER, map);
		login(name + "@example.com", "123456");
		return name + "@example.com";
	}

	/** Runs the queued background work, then the main looper, until both are quiet. */
	protected void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		} while (background.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** The component of the next activity that the given one started, or null. */
	protected static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The adapter of a pull-to-refresh list or grid, without the list's header and footer wrapper. */
	protected static Adapter adapter(PullToRefreshAdapterViewBase<? extends AbsListView> view) {
		Adapter adapter = view.getRefreshableView().getAdapter();
		return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Scrolls to the end and drags the list up past its footer, as a finger does, then lets the load finish. */
	protected void pullUp(PullToRefreshAdapterViewBase<? extends AbsListView> view) {
		drag(view);
		settle();
	}

	/** The drag of pullUp, leaving the load that it starts in flight. */
	protected void drag(PullToRefreshAdapterViewBase<? extends AbsListView> view) {
		AbsListView list = view.getRefreshableView();
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		list.setSelection(headers + adapter(view).getCount() - 1);
		settle();
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 60; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, y - 600, 0));
	}
}
