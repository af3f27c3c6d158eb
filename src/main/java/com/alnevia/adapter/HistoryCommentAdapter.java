/*
 * Shows HistoryComment records as rows of the item_history_comment layout, with an image, title,
 * content text and a checkbox for selection. The list passed to the constructor is held by
 * reference, and add and remove edit it in place before asking the list view to redraw. showEdit
 * switches the checkboxes on or off and clears every selection, and chooseAll selects every
 * record. A box click flips one record's flag, and getChooseData gathers the flagged records for
 * the caller to delete.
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
import com.alnevia.entity.HistoryComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史评论列表Adapter
 * 
 */
public class HistoryCommentAdapter extends BaseAdapter {

	private Context context;
	private List<HistoryComment> data;
	private LayoutInflater inflater;
	private boolean isEdit = false;
	private ImageLoader loader = ImageLoader.getInstance();

	public HistoryCommentAdapter(Context context, List<HistoryComment> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryComment comment = data.get(position);
		ViewHolder holder;
		// The child views are looked up once per inflated row and stored as its tag, so later
		// binds of a recycled row skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_history_comment,
					parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.box.setVisibility(View.GONE);
			holder.box.setChecked(false);
		}
		
		holder.title.setText(comment.getTitle());
		holder.content.setText(comment.getContent());
		loader.displayImage(comment.getLogo(), holder.image);
		
		// The box state is restored from the comment's own flag, because the view may have shown a
		// different comment earlier.
		holder.box.setChecked(comment.isChecked());
		if (isEdit) {
			holder.box.setVisibility(View.VISIBLE);
		} else {
			holder.box.setVisibility(View.GONE);
		}
		// The listener is rebound on every call so that it targets the current comment. Since it
		// reacts to clicks only, the setChecked above cannot toggle the flag by itself.
		holder.box.setOnClickListener(new OnMyClickListener(comment));
		return convertView;
	}
	
	public void add(List<HistoryComment> comments) {
		this.data.addAll(comments);
		notifyDataSetChanged();
	}
	
	public void showEdit(boolean isEdit) {
		this.isEdit = isEdit;
		for (HistoryComment comment : data) {
			comment.setChecked(false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Marks every record as chosen, whether or not the boxes are currently visible.
	 */
	public void chooseAll() {
		for (HistoryComment comment : data) {
			comment.setChecked(true);
		}
		notifyDataSetChanged();
	}
	
	public void remove(List<HistoryComment> list) {
		data.removeAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a fresh list, so removing its items from the adapter later does not change it while
	 * it is being used.
	 */
	public List<HistoryComment> getChooseData() {
		List<HistoryComment> list = new ArrayList<HistoryComment>();
		for (HistoryComment c : data) {
			if (c.isChecked()) {
				list.add(c);
			}
		}
		return list;
	}
	
	class OnMyClickListener implements View.OnClickListener {
		HistoryComment comment;
		public OnMyClickListener(HistoryComment comment) {
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			comment.setChecked(!comment.isChecked());
		}
	}

	static class ViewHolder {
		public ImageView image;
		public TextView content;
		public TextView title;
		public CheckBox box;
	}
}
