package com.alnevia;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevia.activity.MainActivity;

import org.junit.Test;

/**
 * The start: builds the launcher MainActivity (with MyApp) under Robolectric, lets its tasks finish and
 * prints what the screen shows. Not a test (Surefire's patterns skip the name); run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dapi.url=...
 */
public class StartApp extends AppTestBase {
	@Test
	public void start() {
		MainActivity activity = start(MainActivity.class, null);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
