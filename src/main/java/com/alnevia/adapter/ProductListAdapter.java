/*
 * Binds each Product to one row whose layout id, item_product_list, is handed to CommonAdapter;
 * convert fills the title, description and price text and passes the logo URL to the shared image
 * loader.
 */
package com.alnevia.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alnevia.R;
import com.alnevia.entity.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品列表Adapter (one product a row)
 */
public class ProductListAdapter extends CommonAdapter<Product> {

	private ImageLoader loader = ImageLoader.getInstance();

	public ProductListAdapter(Context context, List<Product> data) {
		super(context, data, R.layout.item_product_list);
	}

	@Override
	public void convert(ViewHolder helper, Product item, int position) {
		helper.setText(R.id.text_title, item.getTitle());
		helper.setText(R.id.text_content, item.getDesc());
		// The price string is shown exactly as sent after a yuan sign, with no number formatting,
		// so "12.5" appears as ￥12.5.
		helper.setText(R.id.text_price, "￥" + item.getPrice());
		loader.displayImage(item.getLogo(), (ImageView) helper.getView(R.id.image));
	}
}
