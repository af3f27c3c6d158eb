/*
 * Hosts the four home tabs in a ViewPager that is kept in step with a bottom RadioGroup. Selecting
 * a page checks the radio child at the same index, and checking a radio moves the pager to the
 * matching page. At creation the screen also tries a silent login, using the isAuto flag, username
 * and password held in SharedHelper. A successful login (message code 1) is announced by posting a
 * LoginEvent on the default EventBus to any registered listeners.
 */
package com.alnevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.config.Config;
import com.alnevia.event.LoginEvent;
import com.alnevia.fragment.FragHomeDiscovery;
import com.alnevia.fragment.FragHomeLanguage;
import com.alnevia.fragment.FragHomeMine;
import com.alnevia.fragment.FragHomeRadio;
import com.alnevia.task.LoginTask;
import com.alnevia.utils.SharedHelper;

import de.greenrobot.event.EventBus;

/**
 * The launcher: the four home tabs in a pager, switched by the bottom radio group. Logs in at start
 * when the login screen's auto-login box was left checked.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private ViewPager pager;
	private RadioGroup group;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				EventBus.getDefault().post(new LoginEvent());
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		autoLogin();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.viewPager);
		group = (RadioGroup) findViewById(R.id.radioGroup);

		// A limit of 3 keeps all four tab fragments alive next to the visible one, so switching
		// tabs does not rebuild them.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					// Only the first tab's factory receives the pager.
					return FragHomeLanguage.newInstance(pager);
				case 1:
					return FragHomeRadio.newInstance();
				case 2:
					return FragHomeDiscovery.newInstance();
				default:
					return FragHomeMine.newInstance();
				}
			}

			@Override
			public int getCount() {
				// This count must match the cases above and the number of radio children, because
				// onPageSelected indexes the group's children by page position.
				return 4;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This relies on the radio buttons being the group's direct children in tab order.
				// Checking a button here fires onCheckedChanged, which then targets the page
				// already shown.
				group.check(group.getChildAt(position).getId());
			}
		});
		group.setOnCheckedChangeListener(this);
	}

	private void autoLogin() {
		boolean isAuto = SharedHelper.getInstance().getBoolean("isAuto", false);
		String username = SharedHelper.getInstance().getString("username", null);
		String password = SharedHelper.getInstance().getString("password", null);
		// All three values are required; a checked flag with a missing or empty username or
		// password skips the login without notice.
		if (isAuto && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			new LoginTask(this, handler, username, password).execute(Config.URL_LOGIN);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_language:
			pager.setCurrentItem(0);
			break;
		case R.id.radio_radio:
			pager.setCurrentItem(1);
			break;
		case R.id.radio_discovery:
			pager.setCurrentItem(2);
			break;
		case R.id.radio_mine:
			pager.setCurrentItem(3);
			break;
		}
	}
}
