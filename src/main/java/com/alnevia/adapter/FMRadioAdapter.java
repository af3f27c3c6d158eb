/*
 * Fills each radio row with the station title and loads its logo URL into the row image
 * asynchronously through the ImageLoader initialised in MyApp.onCreate. Both views are set on
 * every call, so a recycled row shows only the current station.
 */
package com.alnevia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alnevia.R;
import com.alnevia.entity.FMRadio;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 电台列表Adapter
 */
public class FMRadioAdapter extends CommonAdapter<FMRadio> {

	private ImageLoader loader = ImageLoader.getInstance();

	public FMRadioAdapter(Context context, List<FMRadio> data) {
		super(context, data, R.layout.item_fm_radio);
	}

	@Override
	public void convert(ViewHolder helper, FMRadio item, int position) {
		helper.setText(R.id.text_title, item.getTitle());
		loader.displayImage(item.getLogo(), (ImageView) helper.getView(R.id.image));
	}
}
