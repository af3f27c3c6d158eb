/*
 * Adapts a list of HistoryClass records into rows of the item_history_class layout, each showing
 * an image, title, description, two counts and a checkbox. The adapter keeps the caller's list by
 * reference, so add and remove change that same list and then call notifyDataSetChanged to redraw.
 * showEdit decides whether the checkboxes are visible. Ticking a box flips the checked flag on the
 * record itself, and getChooseData later collects the flagged records for the caller to pass to
 * remove. Because the selection lives on the records and not on the views, it survives row
 * recycling.
 */
package com.alnevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevia.R;
import com.alnevia.entity.HistoryClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史课程列表Adapter
 * 
 */
public class HistoryClassAdapter extends BaseAdapter {

	private Context context;
	private List<HistoryClass> data;
	private LayoutInflater inflater;
	private boolean isEdit = false;
	private ImageLoader loader = ImageLoader.getInstance();

	public HistoryClassAdapter(Context context, List<HistoryClass> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so an id moves to another record after add or remove.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryClass cls = data.get(position);
		ViewHolder holder;
		// A new row inflates the layout once and caches its child views in a ViewHolder tag. A
		// recycled row reuses that holder instead of searching the view tree again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_history_class,
					parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.countComment = (TextView) convertView
					.findViewById(R.id.text_count_comment);
			holder.countVisit = (TextView) convertView
					.findViewById(R.id.text_count_visit);
			holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.box.setVisibility(View.GONE);
			holder.box.setChecked(false);
		}
		
		holder.title.setText(cls.getTitle());
		holder.content.setText(cls.getDesc());
		holder.countComment.setText(cls.getComment());
		holder.countVisit.setText(cls.getVisit());
		loader.displayImage(cls.getLogo(), holder.image);
		
		// The box is set from the record on every bind, since a recycled row may still show the
		// state of the record it held before.
		holder.box.setChecked(cls.isChecked());
		if (isEdit) {
			holder.box.setVisibility(View.VISIBLE);
		} else {
			holder.box.setVisibility(View.GONE);
		}
		// This is a click listener, not a checked-change listener, so the setChecked above does
		// not write back into the record. Each bind replaces the listener, so a recycled box
		// toggles the record now shown.
		holder.box.setOnClickListener(new OnMyClickListener(cls));
		return convertView;
	}
	
	public void add(List<HistoryClass> historyClasses) {
		this.data.addAll(historyClasses);
		notifyDataSetChanged();
	}
	
	/**
	 * Entering or leaving edit mode unchecks every record, so each selection starts empty.
	 */
	public void showEdit(boolean isEdit) {
		this.isEdit = isEdit;
		for (HistoryClass hc : data) {
			hc.setChecked(false);
		}
		notifyDataSetChanged();
	}
	
	public void chooseAll() {
		for (HistoryClass hc : data) {
			hc.setChecked(true);
		}
		notifyDataSetChanged();
	}
	
	public void remove(List<HistoryClass> list) {
		data.removeAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns a new list of the checked records in display order, empty when none is checked.
	 */
	public List<HistoryClass> getChooseData() {
		List<HistoryClass> list = new ArrayList<HistoryClass>();
		for (HistoryClass c : data) {
			if (c.isChecked()) {
				list.add(c);
			}
		}
		return list;
	}
	
	class OnMyClickListener implements View.OnClickListener {
		HistoryClass cls;
		public OnMyClickListener(HistoryClass cls) {
			this.cls = cls;
		}

		@Override
		public void onClick(View v) {
			cls.setChecked(!cls.isChecked());
		}
	}

	static class ViewHolder {
		public ImageView image;
		public TextView content;
		public TextView title;
		public TextView countComment;
		public TextView countVisit;
		public CheckBox box;
	}
}
