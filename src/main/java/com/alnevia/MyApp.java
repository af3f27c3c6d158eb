package com.alnevia;

import android.app.Application;

import com.alnevia.entity.UserInfo;
import com.alnevia.utils.SharedHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the logged-in user and sets up the image loader and the preferences.
 * The user is read with getLoginUser(): a static getUser() can't be declared here, since Context
 * (SDK 35) has an instance method getUser().
 */
public class MyApp extends Application {

	private static UserInfo user;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		SharedHelper.init(this);
	}

	public static UserInfo getLoginUser() {
		return user;
	}

	public static void setUser(UserInfo user) {
		MyApp.user = user;
	}
}
