package com.alnevia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list: a click hands the item to the listener set at that time and closes the popup.
 */
public class ListPopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private OnPopupItemClickListener listener;

	public ListPopupWindow(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * Shows the list below the anchor, as wide as the anchor.
	 */
	@Override
	public void showAsDropDown(View anchor) {
		setWidth(anchor.getWidth());
		super.showAsDropDown(anchor);
	}

	public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			listener.onPopupItemClick(parent, view, position, id);
		}
		dismiss();
	}

	public interface OnPopupItemClickListener {
		void onPopupItemClick(AdapterView<?> parent, View view, int position,
				long id);
	}
}
