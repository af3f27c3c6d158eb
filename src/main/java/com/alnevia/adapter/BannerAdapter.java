/*
 * Feeds a pager with one BannerFragment per Banner, and each fragment receives only its banner's
 * logo URL. As a state pager adapter, it may destroy and rebuild fragments. BannerFragment
 * therefore keeps its URL in the arguments bundle, which survives recreation, and loads it in
 * onCreateView through the shared ImageLoader.
 */
package com.alnevia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnevia.R;
import com.alnevia.entity.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Banner pages: one image page a banner.
 */
public class BannerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The list is held by reference, not copied, so the page count and pages follow it; the pager
	 * must be notified after the list changes.
	 */
	private List<Banner> banners;

	public BannerAdapter(FragmentManager fm, List<Banner> banners) {
		super(fm);
		this.banners = banners;
	}

	@Override
	public Fragment getItem(int position) {
		return BannerFragment.newInstance(banners.get(position).getLogo());
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	/**
	 * One banner image; its URL is in the arguments under "url".
	 */
	public static class BannerFragment extends Fragment {

		/**
		 * The framework needs this empty public constructor to recreate the fragment; use
		 * newInstance to supply the URL.
		 */
		public BannerFragment() {
		}

		public static BannerFragment newInstance(String url) {
			BannerFragment fragment = new BannerFragment();
			Bundle args = new Bundle();
			args.putString("url", url);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			ImageView image = (ImageView) inflater.inflate(R.layout.item_banner,
					container, false);
			ImageLoader.getInstance().displayImage(
					getArguments().getString("url"), image);
			return image;
		}
	}
}
