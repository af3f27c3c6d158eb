/*
 * Shows the mine tab: a user panel filled from MyApp's login user, and four entries that open the
 * profile or history screens. Each entry checks for a logged-in user first and opens LoginActivity
 * when there is none. The panel is filled lazily on first visibility and again whenever a
 * LoginEvent arrives over EventBus. The fragment stays registered for those events from
 * onViewCreated until onDestroyView.
 */
package com.alnevia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevia.MyApp;
import com.alnevia.R;
import com.alnevia.activity.HistoryClassActivity;
import com.alnevia.activity.HistoryCommentActivity;
import com.alnevia.activity.HistoryPayActivity;
import com.alnevia.activity.LoginActivity;
import com.alnevia.activity.UserInfoActivity;
import com.alnevia.event.LoginEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

public class FragHomeMine extends LazyFragment implements View.OnClickListener {
    public static Fragment newInstance() {
        return new FragHomeMine();
    }
	Context context;
	private TextView textName;
	private TextView textEmail;
	private TextView textTime;
	private ImageView imageHead;
	private View viewClass;
	// 支付历史
	private View viewPay;
	private View viewComment;
    private View viewInfo;

	@Override
	public void onAttach(Activity activity) {
		// The context is saved so intentTo has one for building intents.
		context = activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		imageHead = (ImageView) view.findViewById(R.id.head);
		textName = (TextView) view.findViewById(R.id.text_name);
		textEmail = (TextView) view.findViewById(R.id.text_email);
		textTime = (TextView) view.findViewById(R.id.text_time);
		viewInfo = view.findViewById(R.id.layout_info);
		viewClass = view.findViewById(R.id.history_class);
		viewPay = view.findViewById(R.id.history_pay);
		viewComment = view.findViewById(R.id.history_comment);
		viewInfo.setOnClickListener(this);
		viewClass.setOnClickListener(this);
		viewPay.setOnClickListener(this);
		viewComment.setOnClickListener(this);
		isPrepared = true;
		lazyLoad();
		// Pairing this with unregister in onDestroyView keeps one registration per created view,
		// since EventBus rejects registering the same subscriber twice.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	/**
	 * EventBus calls this on the main thread because of its onEventMainThread naming rule, so the
	 * views can be updated directly after a login.
	 */
	public void onEventMainThread(LoginEvent event) {
		setValue();
	}
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void lazyLoad() {
		// This is the once-per-view load; later refreshes come only from LoginEvent.
		if(isPrepared && isVisibleToUser) {
			isPrepared = false;
			setValue();
		}
	}
	/**
	 * Reads the login user afresh on every call. With a user, the name, email and last-login rows
	 * all show labelled profile values. Without one, only the name row stays visible, showing a
	 * login prompt, while email and time are hidden.
	 */
	private void setValue() {
		if(MyApp.getLoginUser() != null) {
			ImageLoader.getInstance().displayImage(MyApp.getLoginUser().getHeadimgurl(), imageHead);
			textName.setText("会员名：" + MyApp.getLoginUser().getUsername());
			textEmail.setText("电子邮箱：" + MyApp.getLoginUser().getEmail());
			textTime.setText("上次登录时间：" + MyApp.getLoginUser().getLogin_date());
			textName.setVisibility(View.VISIBLE);
			textEmail.setVisibility(View.VISIBLE);
			textTime.setVisibility(View.VISIBLE);
		} else {
			textName.setText("立即登录");
			textName.setVisibility(View.VISIBLE);
			textEmail.setVisibility(View.GONE);
			textTime.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.layout_info:
			if(MyApp.getLoginUser() == null) {
				intentTo(LoginActivity.class);
			} else {
				intentTo(UserInfoActivity.class);
			}
			break;
		case R.id.history_class:
			if(MyApp.getLoginUser() == null) {
				intentTo(LoginActivity.class);
			} else {
				intentTo(HistoryClassActivity.class);
			}
			break;
		case R.id.history_pay:
			if(MyApp.getLoginUser() == null) {
				intentTo(LoginActivity.class);
			} else {
				intentTo(HistoryPayActivity.class);
			}
			break;
		case R.id.history_comment:
			if(MyApp.getLoginUser() == null) {
				intentTo(LoginActivity.class);
			} else {
				intentTo(HistoryCommentActivity.class);
			}
			break;
		}
	}
	private void intentTo(Class<?> cls) {
		Intent intent = new Intent(context,cls);
		startActivity(intent);
	}
}
