/*
 * Drives the language tab: a banner pager, a pull-up-to-load video list sorted by hot or new, and
 * a sliding side menu of categories. Background tasks fetch banners, categories and video pages,
 * and all of them report to one Handler, which fills the matching view by message code. onAttach
 * builds the sliding menu before onViewCreated adds the pager from newInstance to it as an ignored
 * view. lazyLoad then starts all three fetches once the view exists and the tab is visible. Paging
 * state lives in pageNum and sortBy, shared by the sort listener, the pull-up handler and the
 * Handler.
 */
package com.alnevia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.cysaro.opensource.view.bannerview.CirclePageIndicator;
import com.cysaro.opensource.view.slidingmenu.SlidingMenu;
import com.alnevia.R;
import com.alnevia.activity.CategoryLanguageActivity;
import com.alnevia.activity.LanguageVideoActivity;
import com.alnevia.activity.SearchLanguageActivity;
import com.alnevia.adapter.BannerAdapter;
import com.alnevia.adapter.CommonAdapter;
import com.alnevia.adapter.LanguageVideoAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.Banner;
import com.alnevia.entity.Category;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.task.GetBannerImageTask;
import com.alnevia.task.GetCategoryTask;
import com.alnevia.task.GetLanguageVideoTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragHomeLanguage extends LazyFragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	public static Fragment newInstance(ViewPager viewPager) {
		// The pager is kept in a static field, so every instance shares it, and it must be set
		// here before onViewCreated hands it to the sliding menu.
		mViewPager = viewPager;
		return new FragHomeLanguage();
	}

	private Context context;
	private PullToRefreshListView listView;
	private ViewPager banner;
	private ImageView btnSearch, btnMenu;
	private CirclePageIndicator indicator;
	private BannerAdapter adapter;
	private RadioGroup group;
	private View bannerView;

	private static ViewPager mViewPager;

	private LanguageVideoAdapter videoAdapter;

	/**
	 * This is the next page to request; the Handler advances it only after a non-empty page
	 * arrives.
	 */
	private int pageNum = 1;
	private int sortBy = GetLanguageVideoTask.SORT_BY_HOT;
	/** The last video page request; a sort change cancels it, so its late reply is dropped. */
	private AsyncTask<?, ?, ?> task;

    private ListView menuListView;

    private ImageLoader loader = ImageLoader.getInstance();

    protected void showMenuList(List<Category> list) {
        // Each category row shows its name and loads its logo URL through the shared ImageLoader.
        menuListView.setAdapter(new CommonAdapter<Category>(context, list , R.layout.item_category) {
            @Override
            public void convert(ViewHolder helper, Category item, int position) {
                helper.setText(R.id.name, item.getName());
                loader.displayImage(item.getLogo(),(ImageView)helper.getView(R.id.logo));
            }
        });
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// The menu is created and attached to the host activity here, so it already exists when
		// onViewCreated adds an ignored view to it.
		menu = new SlidingMenu(context);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.3f);
		menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.layout_menu);
        menuListView = (ListView) menu.getMenu().findViewById(R.id.listView);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category item = (Category)parent.getItemAtPosition(position);
                // Opens the category screen with the intent that CategoryLanguageActivity builds
                // from the tapped item.
                startActivity(CategoryLanguageActivity.getMyIntent(context,item));
            }
        });
	}

	private SlidingMenu menu;
	protected final int CATEGORY_LIST = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_language, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bannerView = view.findViewById(R.id.banner);
		banner = (ViewPager) view.findViewById(R.id.bannerPager);
		btnSearch = (ImageView) view.findViewById(R.id.btn_search);
		btnMenu = (ImageView) view.findViewById(R.id.btn_menu);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		group = (RadioGroup) view.findViewById(R.id.radioGroup);
		videoAdapter = new LanguageVideoAdapter(context, new ArrayList<LanguageVideo>());
		listView.setAdapter(videoAdapter);
		// Touches on this pager go to the pager instead of opening the side menu.
		menu.addIgnoredView(mViewPager);
		btnMenu.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		group.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		// Only pulling from the end triggers a load, which is why onPullDownToRefresh stays empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		if (isPrepared && isVisibleToUser) {
			isPrepared = false;
			// All three requests report to the same Handler. Calling onCheckedChanged directly
			// fetches the first hot page without changing which radio button is checked.
			new GetBannerImageTask(context, handler, GetBannerImageTask.TYPE_LANGUAGE).execute(Config.URL_GET_BANNER);
			new GetCategoryTask(context, handler).execute(Config.URL_GET_LESSON_CATEGORY);
			onCheckedChanged(group, R.id.radio_hot);
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {
		
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// This runs for every message, so the refresh indicator stops whatever reply arrives,
			// including banner and category replies.
			listView.onRefreshComplete();
			switch (msg.what) {
			// banner images
			case 10:
				List<Banner> banners = (List<Banner>) msg.obj;
				// A null or empty banner list leaves the banner area as the layout set it.
				// Otherwise a fresh adapter replaces the pager content, the indicator follows it
				// and autoplay starts.
				if (banners != null && banners.size() > 0) {
					adapter = new BannerAdapter(getChildFragmentManager(), banners);
					banner.setAdapter(adapter);
					indicator.setViewPager(banner);
					indicator.startAutoPlay();
					bannerView.setVisibility(View.VISIBLE);
				}
				break;
			// video list page
			case 1:
				List<LanguageVideo> videos = (List<LanguageVideo>) msg.obj;
				// A non-empty page is appended and advances pageNum. For example, page 1 arrives,
				// pageNum becomes 2, and the next pull-up asks for page 2. An empty page leaves
				// pageNum unchanged, so the next pull asks for the same page again.
				if (videos != null && videos.size() > 0) {
					pageNum++;
					videoAdapter.add(videos);
				}
				break;
            case CATEGORY_LIST:
                List<Category> list = (List<Category>) msg.obj;
                if(list != null && list.size() > 0) {
                    showMenuList(list);
                }
                break;

			default:
				break;
			}
			// Returning false leaves the message unconsumed, so the Handler's own handleMessage
			// still runs after this callback.
			return false;
		}
	});

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The page resets and the list clears before fetching, so a sort change starts again at
		// page 1. A request still in flight is cancelled first.
		if (task != null) task.cancel(true);
		pageNum = 1;
		videoAdapter.clear();
		// Any id other than the two sort buttons keeps the previous sortBy.
		switch (checkedId) {
		case R.id.radio_hot:
			sortBy = GetLanguageVideoTask.SORT_BY_HOT;
			break;
		case R.id.radio_new:
			sortBy = GetLanguageVideoTask.SORT_BY_NEW;
			break;
		default:
			break;
		}
		task = new GetLanguageVideoTask(context, handler, pageNum, sortBy).execute(Config.URL_GET_LESSON);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LanguageVideo video = (LanguageVideo) parent.getItemAtPosition(position);
		Intent intent = new Intent(context, LanguageVideoActivity.class);
		// The whole video object goes in as the "video" extra, which requires LanguageVideo to be
		// Parcelable or Serializable.
		intent.putExtra("video", video);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			startActivity(new Intent(context, SearchLanguageActivity.class));
			break;

		case R.id.btn_menu:
			menu.toggle();
			break;
		}
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the current pageNum with the current sort, and replaces the stored task so that
        // a later sort change cancels this newest request.
        task = new GetLanguageVideoTask(context, handler, pageNum, sortBy).execute(Config.URL_GET_LESSON);
    }

}
