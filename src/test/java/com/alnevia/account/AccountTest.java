/*
 * Drives the account screens against the test API server. It covers login with its field checks
 * and the server's refusal, the remember and auto-login boxes and what they store, registration
 * field by field, the forgotten-password screen, the Mine tab's entries before and after login,
 * and a profile edit followed by logout. Every step goes through AppTestBase's start, click or
 * settle, so server replies have reached the screen before the asserts. Several tests keep the
 * Mine tab view of an earlier MainActivity and read it again later, showing that login, profile
 * edits and logout update a screen that is already open.
 */
package com.alnevia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevia.AppTestBase;
import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.activity.ForgetActivity;
import com.alnevia.activity.HistoryClassActivity;
import com.alnevia.activity.HistoryCommentActivity;
import com.alnevia.activity.HistoryPayActivity;
import com.alnevia.activity.LoginActivity;
import com.alnevia.activity.MainActivity;
import com.alnevia.activity.RegisterActivity;
import com.alnevia.activity.UserInfoActivity;
import com.alnevia.utils.SharedHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The Mine tab (page 3) of a started MainActivity, shown. */
	private View mine(MainActivity main) {
		// The click moves the pager to page 3 before the lookup, and the tag is the one the pager
		// adapter gives position 3.
		click(main, R.id.radio_mine);
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":3").getView();
	}

	/** Types into the login screen, ticks "remember" and "auto" as asked, logs in, and lets the screen close as it does. */
	private LoginActivity loginAndClose(String email, String password, boolean remember, boolean auto) {
		// The activity is built through a controller rather than start, so that after the login it
		// can be taken through pause, stop and destroy as a real close would. The next screen a
		// test starts then sees only what this one left behind.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		settle();
		LoginActivity login = c.get();
		type(login, R.id.edit_email, email);
		type(login, R.id.edit_pwd, password);
		((CheckBox) login.findViewById(R.id.box_remember)).setChecked(remember);
		((CheckBox) login.findViewById(R.id.box_auto)).setChecked(auto);
		click(login, R.id.btn_login);
		// The returned activity is the one that was typed into, so callers can still check
		// isFinishing on it after it is destroyed.
		c.pause().stop().destroy();
		return login;
	}

	@Test
	public void loginChecksItsFieldsShowsTheServersRefusalAndFillsTheMineTab() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.btn_login);
		// Fields are checked in order: an empty email is refused first, then an empty password. No
		// dialog has been shown by either check.
		assertEquals("请输入登录邮箱", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_email, "demo@example.com");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// This MainActivity is started while logged out and its Mine tab view is kept. Reading the
		// same view after the login shows the tab refreshed itself in place.
		MainActivity main = start(MainActivity.class, null);
		View mine = mine(main);
		assertEquals("立即登录", text(mine, R.id.text_name));
		type(login, R.id.edit_pwd, "wrong");
		click(login, R.id.btn_login);
		// A wrong password brings back the server's refusal as a toast, sets no user and leaves
		// the login screen open.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(MyApp.getLoginUser());
		assertFalse(login.isFinishing());
		type(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_login);
		// The right password closes the screen and sets the demo account, whose id is "1", as the
		// logged-in user.
		assertTrue(login.isFinishing());
		assertEquals("1", MyApp.getLoginUser().getId());
		assertEquals("会员名：demo", text(mine, R.id.text_name));
		assertEquals("电子邮箱：demo@example.com", text(mine, R.id.text_email));
		// The last-login line must hold a yyyy-MM-dd date followed by a space. Whatever follows is
		// not checked.
		assertTrue(text(mine, R.id.text_time).matches("上次登录时间：\\d{4}-\\d\\d-\\d\\d .*"));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.text_time).getVisibility());
	}

	@Test
	public void rememberRefillsTheFieldsAndAutoLogsInAtTheNextStart() {
		// Remember ticked but auto not: the next login screen comes back with both fields filled,
		// yet a fresh MainActivity with no user must not log in by itself.
		loginAndClose("demo@example.com", "123456", true, false);
		LoginActivity again = start(LoginActivity.class, null);
		assertEquals("demo@example.com", text(again.getWindow().getDecorView(), R.id.edit_email));
		assertEquals("123456", text(again.getWindow().getDecorView(), R.id.edit_pwd));
		// Clearing the in-memory user acts like a fresh app start, so any login that follows can
		// only come from what the login screen saved.
		MyApp.setUser(null);
		start(MainActivity.class, null);
		assertNull(MyApp.getLoginUser());
		// With auto also ticked, the next MainActivity start logs the demo user in by itself, and
		// its Mine tab shows the name.
		loginAndClose("demo@example.com", "123456", true, true);
		MyApp.setUser(null);
		MainActivity main = start(MainActivity.class, null);
		assertEquals("1", MyApp.getLoginUser().getId());
		assertEquals("会员名：demo", text(mine(main), R.id.text_name));
		// Unticking both boxes is saved too: no auto login, the boxes come back unticked, no password is kept.
		loginAndClose("demo@example.com", "123456", false, false);
		// After a login with both boxes unticked, SharedHelper must hold no "password" value, and
		// the next start neither logs in nor shows auto ticked.
		assertNull(SharedHelper.getInstance().getString("password", null));
		MyApp.setUser(null);
		start(MainActivity.class, null);
		assertNull(MyApp.getLoginUser());
		assertFalse(((CheckBox) start(LoginActivity.class, null).findViewById(R.id.box_auto)).isChecked());
	}

	@Test
	public void registerChecksEachFieldShowsATakenNameAndTheNewUserLogsIn() {
		RegisterActivity reg = start(RegisterActivity.class, null);
		// Row i of fields pairs with toasts[i]. Each row fills one more field than the one before,
		// except row 3, whose confirmation differs. The toasts therefore show the order of the
		// checks: name, password, confirmation, matching passwords, email.
		String[] toasts = { "请输入用户名", "请输入用密码", "请确认密码", "请确认两次密码一致", "请输入登录邮箱" };
		String[][] fields = { { "", "", "", "" }, { "newbie", "", "", "" }, { "newbie", "123456", "", "" },
				{ "newbie", "123456", "654321", "" }, { "newbie", "123456", "123456", "" } };
		for (int i = 0; i < toasts.length; i++) {
			type(reg, R.id.edit_uname, fields[i][0]);
			type(reg, R.id.edit_pwd, fields[i][1]);
			type(reg, R.id.edit_pwd2, fields[i][2]);
			type(reg, R.id.edit_email, fields[i][3]);
			click(reg, R.id.btn_register);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// None of the five refusals opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());
		// The passwords from the last row stay typed, and only the name and email change. The
		// server refuses the existing name "demo", and the screen stays open.
		type(reg, R.id.edit_uname, "demo");
		type(reg, R.id.edit_email, "other@example.com");
		click(reg, R.id.btn_register);
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
		// A fresh name and email register and close the screen. Logging in with that email then
		// gives a user whose username is the registered name.
		type(reg, R.id.edit_uname, "newbie");
		type(reg, R.id.edit_email, "newbie@example.com");
		click(reg, R.id.btn_register);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());
		assertTrue(loginAndClose("newbie@example.com", "123456", true, false).isFinishing());
		assertEquals("newbie", MyApp.getLoginUser().getUsername());
	}

	@Test
	public void forgetFromTheLoginScreenRefusesAnUnknownEmailAndAcceptsAKnownOne() {
		LoginActivity login = start(LoginActivity.class, null);
		// The forget button only records an intent for ForgetActivity, so the test starts that
		// screen itself.
		click(login, R.id.btn_forget);
		assertEquals(ForgetActivity.class.getName(), next(login));
		ForgetActivity forget = start(ForgetActivity.class, null);
		type(forget, R.id.edit_email, "nobody@example.com");
		click(forget, R.id.btn_submit);
		// The server refuses an unknown email with a toast and the screen stays open. A known
		// email closes it.
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(forget.isFinishing());
		type(forget, R.id.edit_email, "demo@example.com");
		click(forget, R.id.btn_submit);
		assertTrue(forget.isFinishing());
	}

	@Test
	public void mineTabEntriesAskForLoginThenOpenTheirScreens() {
		MainActivity main = start(MainActivity.class, null);
		View mine = mine(main);
		// While logged out, each entry records a LoginActivity intent instead of its own screen.
		// next reads and removes the latest intent, so every entry is checked on its own.
		int[] entries = { R.id.layout_info, R.id.history_class, R.id.history_pay, R.id.history_comment };
		for (int id : entries) {
			mine.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), next(main));
		}
		// After logging in, the same entries, tapped in the same order, record the screens paired
		// with them by index.
		login();
		Class<?>[] screens = { UserInfoActivity.class, HistoryClassActivity.class, HistoryPayActivity.class,
				HistoryCommentActivity.class };
		for (int i = 0; i < entries.length; i++) {
			mine.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
	}

	@Test
	public void userInfoShowsAndSavesAFieldAndLogoutShowsTheLoginPromptAgain() throws Exception {
		// A newly registered user is renamed here, so the demo account keeps the name that other
		// tests check.
		String email = loginNewUser();
		View mine = mine(start(MainActivity.class, null));
		UserInfoActivity info = start(UserInfoActivity.class, null);
		ListView list = (ListView) info.findViewById(R.id.listView);
		// The profile list has six rows. Row 2 shows the email, and row 0 holds the name that the
		// click below edits.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(email, text(list.getChildAt(2), R.id.text_value));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Clicking the name row opens an AlertDialog whose custom view is an EditText. The shadow
		// gives the test that view so it can type into it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ShadowAlertDialog) Shadow.extract(dialog)).getView()).setText("renamed");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The save goes through a background task, so settle is needed before the row and the kept
		// Mine tab show the new name.
		settle();
		assertEquals("renamed", text(list.getChildAt(0), R.id.text_value));
		assertEquals("会员名：renamed", text(mine, R.id.text_name));
		// A newly started profile screen also shows the new name, so the change was kept and not
		// only drawn on the old screen.
		UserInfoActivity reopened = start(UserInfoActivity.class, null);
		assertEquals("renamed", text(((ListView) reopened.findViewById(R.id.listView)).getChildAt(0), R.id.text_value));
		// Logout closes the screen and clears the user. The kept Mine tab goes back to its login
		// prompt, with the email line hidden.
		click(reopened, R.id.btn_logout);
		assertTrue(reopened.isFinishing());
		assertNull(MyApp.getLoginUser());
		assertEquals("立即登录", text(mine, R.id.text_name));
		assertEquals(View.GONE, mine.findViewById(R.id.text_email).getVisibility());
	}
}
