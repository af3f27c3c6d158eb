/*
 * Lists information articles with paging, keyword search and a category filter chosen from a
 * sliding menu. On creation, three tasks fetch the first article page, the banner images and the
 * categories. All three report to one handler: code 10 for banners, 1 for articles and 2 for
 * categories. The fields page, keyword and category are shared request state. Search and category
 * selection reset the page to 1 and clear the list, while pulling up loads the next page with the
 * same filters. Tapping an article opens ReadInfoDetailActivity with the Information as the "info"
 * extra.
 */
package com.alnevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cysaro.opensource.view.bannerview.CirclePageIndicator;
import com.cysaro.opensource.view.slidingmenu.SlidingMenu;
import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.BannerAdapter;
import com.alnevia.adapter.CommonAdapter;
import com.alnevia.adapter.InformationAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.Banner;
import com.alnevia.entity.Category;
import com.alnevia.entity.Information;
import com.alnevia.task.GetBannerImageTask;
import com.alnevia.task.GetCategoryTask;
import com.alnevia.task.GetInfomationTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReadInfoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private ImageView btnBack, btnSearch, btnMenu;
	private PullToRefreshListView listView;
	private View bannerView;
	private ViewPager banner;
	private CirclePageIndicator indicator;
	private BannerAdapter bannerAdapter;
	private EditText editText;
	private SlidingMenu menu;
	private ListView menuListView;

	/**
	 * The first request uses an empty keyword and a null category. Later requests keep whatever
	 * search or menu selection set last.
	 */
	private String keyword = "";
	/**
	 * Number of the next page to request. It is incremented only when a page list arrives, so a
	 * failed load asks for the same page again.
	 */
	private int page = 1;
	private Category category;
	private InformationAdapter adapter;
	private ImageLoader loader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readinfo);
		initView();
		initData();
		initSlidingMenu();
	}

	/**
	 * Builds a fresh adapter from the category list, binding each row's name and logo.
	 */
	protected void showMenuList(List<Category> list) {
		menuListView.setAdapter(new CommonAdapter<Category>(this, list,
				R.layout.item_category) {
			@Override
			public void convert(CommonAdapter.ViewHolder helper, Category item, int position) {
				helper.setText(R.id.name, item.getName());
				loader.displayImage(item.getLogo(),
						(ImageView) helper.getView(R.id.logo));
			}
		});
	}

	/**
	 * menuListView is assigned here, after initData has started the category task. This works
	 * because the handler only runs on the main thread after onCreate returns, when the list view
	 * already exists.
	 */
	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.3f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.layout_menu);
		menuListView = (ListView) menu.getMenu().findViewById(R.id.listView);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A category choice keeps the current keyword, restarts at page 1 with an empty
				// list, fetches the articles and closes the menu.
				adapter.clear();
				page = 1;
				category = (Category) parent.getItemAtPosition(position);
				new GetInfomationTask(ReadInfoActivity.this, handler, page,
						keyword, category)
						.execute(Config.URL_GET_INFOS);
				menu.toggle();
			}
		});
	}

	private void initData() {
		new GetInfomationTask(this, handler, page, keyword, category)
				.execute(Config.URL_GET_INFOS);
		new GetBannerImageTask(this, handler, GetBannerImageTask.TYPE_READ)
				.execute(Config.URL_GET_BANNER);
		new GetCategoryTask(this, handler)
				.execute(Config.URL_GET_INFOS_CATEGORY);
	}

	private void initView() {
		bannerView = findViewById(R.id.banner);
		banner = (ViewPager) findViewById(R.id.bannerPager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		btnBack = (ImageView) findViewById(R.id.btn_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		btnSearch = (ImageView) findViewById(R.id.btn_search);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		editText = (EditText) findViewById(R.id.edit_input);
		btnBack.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Only pull-from-end is enabled, which is why onPullDownToRefresh is empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);

		adapter = new InformationAdapter(this, new ArrayList<Information>());
		listView.setAdapter(adapter);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Runs for every message, including banners and categories, so the refresh indicator
			// always stops once any task reports.
			listView.onRefreshComplete();

			switch (msg.what) {
			case 10:
				List<Banner> banners = (List<Banner>) msg.obj;
				// The banner area stays hidden unless at least one banner arrives. When banners do
				// arrive, the indicator is bound to the pager and starts auto-play.
				if (banners != null && banners.size() > 0) {
					bannerAdapter = new BannerAdapter(
							getSupportFragmentManager(), banners);
					banner.setAdapter(bannerAdapter);
					indicator.setViewPager(banner);
					indicator.startAutoPlay();
					bannerView.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				List<Information> list = (List<Information>) msg.obj;
				if (list != null) {
					// For example, after the first load page goes from 1 to 2, so the next pull-up
					// requests page 2. A null list leaves page unchanged.
					page++;
					adapter.add(list);
				}
				break;
			case 2:
				List<Category> categorys = (List<Category>) msg.obj;
				if (categorys != null && categorys.size() > 0) {
					showMenuList(categorys);
				}
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_search:
			// A search reads the typed text, keeps the selected category and reloads from page 1
			// into a cleared list.
			page = 1;
			keyword = editText.getText().toString();
			adapter.clear();
			new GetInfomationTask(this, handler, page, keyword, category)
					.execute(Config.URL_GET_INFOS);
			break;
		case R.id.btn_menu:
			menu.toggle();

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Information info = (Information) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, ReadInfoDetailActivity.class);
		intent.putExtra("info", info);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new GetInfomationTask(this, handler, page, keyword, category)
				.execute(Config.URL_GET_INFOS);
	}
}
