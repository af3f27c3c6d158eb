/*
 * Binds HistoryPay orders to rows of the item_history_pay layout, showing an image, title,
 * description and a payment status label. The status is shown as unpaid (未支付) in red when
 * getPay_status() equals the string "0". Any other value, null included, is shown as paid (已支付) in
 * blue. The caller's list is held by reference, and add appends to it while clear empties it, each
 * followed by a redraw.
 */
package com.alnevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevia.R;
import com.alnevia.entity.HistoryPay;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 历史订单列表Adapter
 * 
 */
public class HistoryPayAdapter extends BaseAdapter {

	private Context context;
	private List<HistoryPay> data;
	private LayoutInflater inflater;
	
	private ImageLoader loader = ImageLoader.getInstance();

	public HistoryPayAdapter(Context context, List<HistoryPay> data) {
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
		HistoryPay pay = data.get(position);
		ViewHolder holder;
		// A new row inflates the layout and caches its views in the tag. A recycled row reads them
		// back from there.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_history_pay,
					parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.state = (TextView) convertView
					.findViewById(R.id.text_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.state.setTextColor(context.getResources().getColor(R.color.red));
		}
		
		holder.title.setText(pay.getTitle());
		holder.content.setText(pay.getDesc());
		// The literal comes first so that a null status does not throw and falls into the paid
		// branch. For example, "0" gives red unpaid, while "1" or null gives blue paid.
		if ("0".equals(pay.getPay_status())) {
			holder.state.setTextColor(context.getResources().getColor(R.color.red));
			holder.state.setText("未支付");
		} else {
			holder.state.setTextColor(context.getResources().getColor(R.color.blue));
			holder.state.setText("已支付");
		}
		holder.state.setText("0".equals(pay.getPay_status()) ? "未支付" : "已支付");
		loader.displayImage(pay.getLogo(), holder.image);
		return convertView;
	}
	
	public void add(List<HistoryPay> pays) {
		this.data.addAll(pays);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the shared list itself, so the caller's reference becomes empty too.
	 */
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public ImageView image;
		public TextView content;
		public TextView title;
		public TextView state;
	}
}
