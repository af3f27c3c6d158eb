package com.alnevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alnevia.stub.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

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
	public void runTasksInBackground() {
		ShadowPausedAsyncTask.overrideExecutor(background);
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

	protected static View find(View root, int id) {
		return root.findViewById(id);
	}
}
