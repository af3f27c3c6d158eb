/*
 * Shows products in one of two fragments, a list or a grid, placed in R.id.content, with a sliding
 * menu of product categories beside them. initView starts GetCategoryTask, and the handler fills
 * the menu list when a message with what == 2 carries a non-empty category list. The search button
 * and category taps are both sent to whichever fragment isListShow marks as active. keyword
 * carries the last searched text into later category searches, so both filters apply together.
 * change() must run after every flip of isListShow so that the visible fragment matches the flag.
 */
package com.alnevia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cysaro.opensource.view.slidingmenu.SlidingMenu;
import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.CommonAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.Category;
import com.alnevia.fragment.buyafford.ProductGridFragment;
import com.alnevia.fragment.buyafford.ProductListFragment;
import com.alnevia.task.GetCategoryTask;

import java.util.List;

public class BuyAffordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView btnBack, btnChange, btnMenu, btnSearch;
	private EditText editText;

	private SlidingMenu menu;
	private ListView menuListView;

	/**
	 * Both fragments are created once with the activity and reused. change() adds each one only
	 * the first time it is shown and after that just shows or hides it.
	 */
	private ProductListFragment fragmentList = ProductListFragment
			.newInstance();
	private ProductGridFragment fragmentGrid = ProductGridFragment
			.newInstance();
	/**
	 * True means the list fragment is active. onClick, the menu listener and change() all branch
	 * on this flag.
	 */
	private boolean isListShow = true;
	/**
	 * Holds the text last submitted with the search button. It starts empty, so a category picked
	 * before any search is sent with "".
	 */
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyafford);
		initView();
		initSlidingMenu();
	}

	/**
	 * Attaches a SlidingMenu to this activity's content and wires up the category ListView inside
	 * it. Tapping a category closes the menu and reruns the active fragment's search with that
	 * category id and the stored keyword.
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
				Category category = (Category) parent
						.getItemAtPosition(position);
				menu.toggle();
				if (isListShow) {
					fragmentList.searchByType(category.getId(), keyword);
				} else {
					fragmentGrid.searchByType(category.getId(), keyword);
				}
			}
		});
	}

	/**
	 * Handles only what == 2 from GetCategoryTask. A null or empty list leaves the menu without an
	 * adapter. Returning false leaves any further handling to the Handler itself.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				List<Category> list = (List<Category>) msg.obj;
				if (list != null && list.size() > 0) {
					showMenuList(list);
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Builds a new adapter on each call. Each row shows only the category name, and its logo view
	 * is hidden.
	 */
	protected void showMenuList(List<Category> list) {
		menuListView.setAdapter(new CommonAdapter<Category>(this, list,
				R.layout.item_category) {

			@Override
			public void convert(final ViewHolder helper, final Category item,
					int position) {
				helper.setText(R.id.name, item.getName());
				helper.getView(R.id.logo).setVisibility(View.GONE);
			}
		});
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnChange = (ImageView) findViewById(R.id.btn_change);
		btnSearch = (ImageView) findViewById(R.id.btn_search);
		btnMenu = (ImageView) findViewById(R.id.btn_menu);
		editText = (EditText) findViewById(R.id.edit_input);

		btnBack.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		new GetCategoryTask(this, handler)
				.execute(Config.URL_GET_PRODUCT_CATEGORY);
		// Shows the list fragment at startup, since isListShow starts out true.
		change();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_change:
			isListShow = !isListShow;
			change();
			break;
		case R.id.btn_search:
			// The keyword is stored before the search so that later category picks reuse it.
			keyword = editText.getText().toString();
			if(isListShow){
				fragmentList.search(keyword);
			}else{
				fragmentGrid.search(keyword);
			}
			break;
		case R.id.btn_menu:
			menu.toggle();
			break;

		default:
			break;
		}
	}

	/**
	 * Adds the incoming fragment only if it has not been added yet, so switching back and forth
	 * never adds a fragment twice. The other fragment is hidden rather than removed.
	 */
	private void change() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (isListShow) {
			if (!fragmentList.isAdded()) {
				transaction.add(R.id.content, fragmentList);
			}
			transaction.show(fragmentList).hide(fragmentGrid);
		} else {
			if (!fragmentGrid.isAdded()) {
				transaction.add(R.id.content, fragmentGrid);
			}
			transaction.show(fragmentGrid).hide(fragmentList);
		}
		transaction.commit();
	}

}
