/*
 * Fills each lesson row with its title, description, visit and comment counts, and loads its logo
 * asynchronously through the shared ImageLoader. Every view is set on each call, so a recycled row
 * shows only the current lesson.
 */
package com.alnevia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alnevia.R;
import com.alnevia.entity.LanguageVideo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程列表Adapter
 */
public class LanguageVideoAdapter extends CommonAdapter<LanguageVideo> {

	private ImageLoader loader = ImageLoader.getInstance();

	public LanguageVideoAdapter(Context context, List<LanguageVideo> data) {
		super(context, data, R.layout.item_language_video);
	}

	@Override
	public void convert(ViewHolder helper, LanguageVideo item, int position) {
		helper.setText(R.id.text_title, item.getTitle());
		helper.setText(R.id.text_content, item.getDesc());
		// The counts go to setText(int, String), so the getters must supply strings; they are
		// displayed without formatting.
		helper.setText(R.id.text_count_visit, item.getVisit());
		helper.setText(R.id.text_count_comment, item.getComment());
		loader.displayImage(item.getLogo(), (ImageView) helper.getView(R.id.image));
	}
}
