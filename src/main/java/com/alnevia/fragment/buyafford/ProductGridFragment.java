/*
 * Shows products in a pull-to-refresh grid that loads one page at a time and appends each page to
 * the grid. Each request is a GetProductTask started with the current page, keyword and category,
 * and it reports back through handler. A message with what equal to 1 and a non-null product list
 * appends the list and advances page, so the next pull from the end asks for the following page.
 * search and searchByType reset page to 1, cancel the running task and clear the grid before
 * asking again. Both use adapter, so they need onViewCreated to have run first.
 */
package com.alnevia.fragment.buyafford;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.alnevia.R;
import com.alnevia.activity.ProductDetailActivity;
import com.alnevia.adapter.ProductGridAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.Product;
import com.alnevia.task.GetProductTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class ProductGridFragment extends Fragment implements OnRefreshListener2<GridView>, OnItemClickListener {

	private Context context;
	private PullToRefreshGridView gridView;
	private ProductGridAdapter adapter;

	private int page = 1;
	private String keyword;
	private String category;
	/** The last page request; a new search cancels it, so its late reply is dropped. */
	private AsyncTask<?, ?, ?> task;

	/**
	 * Runs on each task reply and always ends the refresh spinner first. Only a non-null list
	 * advances page, so a failed reply leaves page unchanged and the next pull asks for the same
	 * page again.
	 */
	private Handler handler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			gridView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Product> products = (List<Product>) msg.obj;
                if(products != null){
                    // Example: after a search, page is 1; its reply makes it 2, so the next
                    // pull-up requests page 2.
                    page++;
                    adapter.add(products);
                }
				break;

			default:
				break;
			}
			return false;
		}
	});

	public static ProductGridFragment newInstance() {
		return new ProductGridFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product_grid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (PullToRefreshGridView) view.findViewById(R.id.gridView);
		adapter = new ProductGridAdapter(context, new ArrayList<Product>());
		gridView.setAdapter(adapter);
		// Only pulling from the end starts a load, which is why onPullDownToRefresh is left empty.
		gridView.setMode(Mode.PULL_FROM_END);
		gridView.setOnRefreshListener(this);
		gridView.setOnItemClickListener(this);
		// 加载数据
		task = new GetProductTask(context, handler,page).execute(Config.URL_GET_PRODUCT);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Passes the stored keyword and category so later pages stay within the last search. page
        // already points at the next page here.
        task = new GetProductTask(context, handler,page,keyword,category).execute(Config.URL_GET_PRODUCT);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product product = (Product) parent.getItemAtPosition(position);
        startActivity(ProductDetailActivity.getIntent(context, product.getId(), product.getTitle(), product.getPrice(),product.getLogo()));
    }

    public void search(String keywords) {
        this.keyword = keywords;
        // Clears category so that later pages of a keyword search are not filtered by an earlier
        // type choice.
        this.category = null;
        this.page = 1;
        if (task != null) task.cancel(true);
        adapter.clear();
        task = new GetProductTask(context, handler, page,keywords).execute(Config.URL_GET_PRODUCT);
    }

    public void searchByType(String category, String keywords) {
        this.category = category;
        this.keyword = keywords;
        this.page = 1;
        if (task != null) task.cancel(true);
        adapter.clear();
        task = new GetProductTask(context, handler, page,keywords,category).execute(Config.URL_GET_PRODUCT);
    }
}
