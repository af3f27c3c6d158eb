/*
 * Fills each news row with its title, description, add time and logo. The logo is loaded
 * asynchronously by the shared ImageLoader. Every view is set on each call, so recycled rows carry
 * nothing over from earlier items.
 */
package com.alnevia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alnevia.R;
import com.alnevia.entity.Information;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 资讯列表Adapter
 */
public class InformationAdapter extends CommonAdapter<Information> {

	/**
	 * A single ImageLoader instance, obtained once and reused for every row.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	public InformationAdapter(Context context, List<Information> data) {
		super(context, data, R.layout.item_information);
	}

	@Override
	public void convert(ViewHolder helper, Information item, int position) {
		helper.setText(R.id.text_title, item.getTitle());
		helper.setText(R.id.text_content, item.getDesc());
		// The add time is shown exactly as getAdd_time returns it, with no formatting here.
		helper.setText(R.id.text_time, item.getAdd_time());
		loader.displayImage(item.getLogo(), (ImageView) helper.getView(R.id.image));
	}
}
