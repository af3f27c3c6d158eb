/*
 * Gathers the server endpoint addresses the app calls as string constants. Every endpoint is the
 * base URL followed by a controller/action path such as "Public/login" or "Tuan/detail". The base
 * is read from the api.url system property, with a built-in address as the fallback. Because it
 * comes from a method call, these fields are not compile-time constants. They are therefore
 * computed once when Config is initialised rather than copied into the classes that use them.
 * Setting the property after that moment leaves every endpoint unchanged.
 */
package com.alnevia.config;

/**
 * All members are static, so callers read the addresses without creating an instance.
 */
public class Config {
	/**
	 * A fixed site address that, unlike the endpoints, is not built from the base URL and does not
	 * follow api.url.
	 */
	public static final String HOME_URL = "http://www.home-site.example";
	/** The API address: the system property api.url, else the live server. */
	public static final String URL = System.getProperty("api.url", "https://www.api-host.example/index.php/Api/");
	
	
	/** 注册页面 */
	public static final String URL_REGISTER = URL + "Public/register";
	/** 登录页面 */
	public static final String URL_LOGIN = URL + "Public/login";
	/** 登出页面 */
	public static final String URL_LOGOUT = URL + "Member/logout";
	/** 忘记密码 */
	public static final String URL_FORGET = URL + "Public/forget";
	
	/** 获取口语列表 */
	public static final String URL_ORAL = URL + "public/oral";
	/** 直播间 */
	public static final String URL_LIVEROOM = URL + "public/liveroom";
	
	/** 获取课程 */
	public static final String URL_GET_COURSE = URL + "User/course";
	/** 获取品论课程 */
	public static final String URL_GET_COMMENT_COURSE = URL + "User/comment";
	/** 获取团购课程 */
	public static final String URL_GET_TUAN = URL + "User/tuan";
	
	/** 获取播放视频的列表信息 */
	public static final String URL_GET_VIDEOS = URL + "lesson/VideoLists";
	/** 播放视频的列表 */
	public static final String URL_GET_LESSON = URL + "lesson/lists";
	/** 播放视频的列表分类 */
	public static final String URL_GET_LESSON_CATEGORY = URL + "lesson/category";
	/** 获取播放视频详细信息 */
	public static final String URL_GET_LESSON_DETAIL = URL + "lesson/detail1";
	/** 提交视频播放进度信息 */
	public static final String URL_LESSON_RECORD = URL + "lesson/record";
	
	/** 获取回国电台 */
	public static final String URL_GET_FM = URL + "Radio/lists";
	/** 获取更多回国电台 */
	public static final String URL_GET_FM_MORE = URL + "Radio/more";
	/** 获取回国电台详细信息 */
	public static final String URL_GET_FM_DETAIL = URL + "Radio/detail";
	/** 首页轮播 */
	public static final String URL_GET_BANNER = URL + "Public/banner";

	/** 首页资讯 */
	public static final String URL_GET_ARTICLE = URL + "Public/article";
	/** 信息 */
	public static final String URL_GET_INFOS = URL + "News/lists";
	/** 信息分类 */
	public static final String URL_GET_INFOS_CATEGORY = URL + "News/category";
	/** 获取信息详细信息 */
	public static final String URL_GET_INFO_DETAIL = URL + "News/detail";
	
	/** 获取评论列表 */
	public static final String URL_GET_COMMENT = URL + "lesson/comments";
	
	/** 获取商品列表 */
	public static final String URL_GET_PRODUCT = URL + "Tuan/lists";
	/** 获取商品分类 */
	public static final String URL_GET_PRODUCT_CATEGORY = URL + "Tuan/category";
	/** 获取商品详细 */
	public static final String URL_GET_PRODUCT_DETAIL = URL + "Tuan/detail";
	/** 提交订单页面 */
	public static final String URL_SUBMIT_ORDER = URL + "Tuan/order";
	/** 提交支持申请*/
	public static final String URL_SUBMIT_APPLY = URL + "Tuan/apply";
	/** 获取个人信息 */
	public static final String URL_GET_USER_INFO = URL + "User/info";
	/** 更新个人信息 */
	public static final String URL_UPDATE_USER_INFO = URL + "User/ChageInfo";
	
	/** 判断是否付款 */
	public static final String URL_PRODUCT_RETURN = URL + "Tuan/returnurl";
	/** 判断是否付款 */
	public static final String URL_PRODUCT_NOTIFY = URL + "tuan/notifyurl";
	/** 提交评论 */
	public static final String URL_POST_COMMENT = URL + "Lesson/SubmitComment";
	
	/** 删除历史课程 */
	public static final String URL_DEL_CLASS = URL + "User/DelCourse";
	/** 删除历史评论 */
	public static final String URL_DEL_COMMENT = URL + "User/DelComment";
}
