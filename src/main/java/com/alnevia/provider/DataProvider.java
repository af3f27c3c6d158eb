/*
 * Builds fixed in-app lists for menus and forms: the four entries of the discovery section, the
 * shopping categories and the editable profile fields. Each method returns a new ArrayList on
 * every call, so callers may change it freely.
 */
package com.alnevia.provider;

import com.alnevia.R;
import com.alnevia.activity.BuyAffordActivity;
import com.alnevia.activity.LookRoomActivity;
import com.alnevia.activity.ReadInfoActivity;
import com.alnevia.activity.TalkAllActivity;
import com.alnevia.entity.Category;
import com.alnevia.entity.DiscoveryItem;
import com.alnevia.entity.UserAttribute;
import com.alnevia.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DataProvider {

	/** 获取发现模块，四大主栏目 */
	public static List<DiscoveryItem> getDiscoveryItems() {
		// Each entry pairs an icon, a title and a subtitle with the activity class to open for it.
		List<DiscoveryItem> items = new ArrayList<DiscoveryItem>();
		items.add(new DiscoveryItem(R.drawable.icon_buy, "购实惠", "本课程带领大家更加深入地学习", BuyAffordActivity.class));
		items.add(new DiscoveryItem(R.drawable.icon_read, "读资讯", "本课程带领大家更加深入地学习", ReadInfoActivity.class));
		items.add(new DiscoveryItem(R.drawable.icon_look, "直播间", "大家一起看直播", LookRoomActivity.class));
		items.add(new DiscoveryItem(R.drawable.icon_talk, "侃大山", "一起来聊聊", TalkAllActivity.class));
		return items;
	}

	/** 获取购实惠，分类导航数据 */
	public static List<Category> getBuyaffordCategoryItems() {
		List<Category> categories = new ArrayList<Category>();
		// The category ids are the strings "1" and "2", not numbers.
		categories.add(new Category("1", "服务"));
		categories.add(new Category("2", "实物"));
		return categories;
	}

	/** 获取个人信息，资料编辑属性数据 */
	public static List<UserAttribute> getUserAttributes(UserInfo info) {
		List<UserAttribute> attributes = new ArrayList<UserAttribute>();
		// info must not be null, because its getters are called directly. Each row holds a type of
		// 2, a label, the current value and the key of the field.
		attributes.add(new UserAttribute(2, "昵称：", info.getUsername(), "username"));
		attributes.add(new UserAttribute(2, "真实姓名：", info.getRealname(), "realname"));
		attributes.add(new UserAttribute(2, "电子邮箱：", info.getEmail(), "email"));
		attributes.add(new UserAttribute(2, "生日：", info.getBirthday(), "birthday"));
		attributes.add(new UserAttribute(2, "性别：", info.getSex(), "sex"));
		attributes.add(new UserAttribute(2, "QQ号：", info.getQq(), "qq"));

		return attributes;
	}
}
