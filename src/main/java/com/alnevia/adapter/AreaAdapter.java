package com.alnevia.adapter;

import android.content.Context;

import com.alnevia.R;
import com.alnevia.entity.Areas;

import java.util.List;

/**
 * 地区列表Adapter: one row a province, city or district, showing the name of its level.
 */
public class AreaAdapter extends CommonAdapter<Areas> {

	public AreaAdapter(Context context, List<Areas> data) {
		super(context, data, R.layout.item_area);
	}

	@Override
	public void convert(ViewHolder helper, Areas item, int position) {
		String name = item.getDistrictName();
		if (name == null) {
			name = item.getCityName();
		}
		if (name == null) {
			name = item.getProviceName();
		}
		helper.setText(R.id.text_title, name);
	}
}
