/*
 * Base for tabs that load once their view is ready and they are visible; each visibility change
 * retries lazyLoad.
 */
package com.alnevia.fragment;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {
	public boolean isPrepared = false;
	public boolean isVisibleToUser;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		lazyLoad();
	}

	public abstract void lazyLoad();
}
