/*
 * Shows the logged-in user's attributes and lets each one be edited and sent back to the server.
 * GetUserInfoTask loads the user at creation. Its code-1 reply, like that of UpdateUserInfoTask
 * after an edit, rebuilds the list from DataProvider.getUserAttributes and posts a LoginEvent.
 * Logout runs LogoutTask; its code -2 reply clears the user held by MyApp, posts LoginEvent so
 * listeners see the logged-out state, and closes the screen.
 */
package com.alnevia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevia.BaseActivity;
import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.adapter.CommonAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.UserAttribute;
import com.alnevia.entity.UserInfo;
import com.alnevia.event.LoginEvent;
import com.alnevia.provider.DataProvider;
import com.alnevia.task.GetUserInfoTask;
import com.alnevia.task.LogoutTask;
import com.alnevia.task.UpdateUserInfoTask;

import de.greenrobot.event.EventBus;

/**
 * The logged-in user's fields; a tapped field is edited in a dialog and sent to the server. The
 * logout button clears the user and closes.
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private ListView listView;
	private Button btnLogout;

	/**
	 * One handler serves all three tasks, which are told apart only by message code: 1 for a
	 * loaded or updated user, and -2 for logout.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showUser((UserInfo) msg.obj);
				// An update has already stored the user in MyApp: the Mine tab shows it again.
				EventBus.getDefault().post(new LoginEvent());
				break;
			case -2:
				// The user is cleared before the event is posted, so subscribers that read
				// MyApp.getLoginUser() see null.
				MyApp.setUser(null);
				EventBus.getDefault().post(new LoginEvent());
				finish();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initView();
		new GetUserInfoTask(this, handler).execute(Config.URL_GET_USER_INFO);
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		btnLogout = (Button) findViewById(R.id.btn_logout);
		listView.setOnItemClickListener(this);
		btnLogout.setOnClickListener(this);
	}

	private void showUser(UserInfo user) {
		// A fresh adapter is set on each reply instead of updating the old one, so the list
		// reflects the newest UserInfo.
		listView.setAdapter(new CommonAdapter<UserAttribute>(this, DataProvider.getUserAttributes(user),
				R.layout.item_user_attribute) {
			@Override
			public void convert(ViewHolder helper, UserAttribute item, int position) {
				helper.setText(R.id.text_label, item.getLabel());
				helper.setText(R.id.text_value, item.getValue());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_logout:
			new LogoutTask(this, handler).execute(Config.URL_LOGOUT);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both values are final because the dialog's button callback reads them after this method
		// has returned.
		final UserAttribute attribute = (UserAttribute) parent.getItemAtPosition(position);
		final EditText editText = new EditText(this);
		editText.setText(attribute.getValue());
		new AlertDialog.Builder(this)
				.setTitle(attribute.getLabel())
				.setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newValue = editText.getText().toString();
						// This sends the attribute's key with the edited text. The list does not
						// change here; it changes only when the task's code-1 reply rebuilds it.
						// Cancel simply dismisses the dialog.
						new UpdateUserInfoTask(UserInfoActivity.this, handler, attribute.getKey(), newValue)
								.execute(Config.URL_UPDATE_USER_INFO);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
