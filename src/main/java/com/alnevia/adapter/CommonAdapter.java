/*
 * Base list adapter that holds the data list and inflates the single item layout only when no
 * recycled row is offered. It keeps a ViewHolder in each row's tag, so a row's views are looked up
 * by id once. Subclasses implement convert to fill a row. add and clear change the held list in
 * place and refresh the list view.
 */
package com.alnevia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over a list with one item layout; subclasses fill an item in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	private int mLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		// The list is kept by reference, so add and clear also change the caller's list.
		this.mDatas = datas;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// convert runs for both new and recycled rows, so it must set every view it uses, or
		// values from the previous item remain.
		convert(holder, getItem(position), position);
		return convertView;
	}

	public abstract void convert(ViewHolder helper, T item, int position);

	public void add(List<T> list) {
		mDatas.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	/**
	 * The views of one item, looked up once by id.
	 */
	public static class ViewHolder {
		private View mConvertView;
		/**
		 * Each id's view is cached after its first findViewById; a lookup that finds nothing
		 * stores null and is retried next time.
		 */
		private SparseArray<View> mViews = new SparseArray<View>();

		ViewHolder(View convertView) {
			this.mConvertView = convertView;
		}

		public View getView(int id) {
			View view = mViews.get(id);
			if (view == null) {
				view = mConvertView.findViewById(id);
				mViews.put(id, view);
			}
			return view;
		}

		/**
		 * The id must refer to a TextView, or the cast throws.
		 */
		public void setText(int id, String text) {
			((TextView) getView(id)).setText(text);
		}

		public void setImageResource(int id, int resId) {
			((ImageView) getView(id)).setImageResource(resId);
		}
	}
}
