/*
 * Lists products in a pull-to-refresh list and fetches them page by page, appending each page to
 * the rows already shown. Every fetch is a GetProductTask built from the page, keyword and
 * category fields, and its reply comes back through handler on a message. A reply with what equal
 * to 1 and a non-null list adds the products and moves page forward by one. search and
 * searchByType start over at page 1, cancel the previous task and empty the adapter. The first
 * load runs in onViewCreated with only the page, so it has no keyword or category.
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
import android.widget.ListView;

import com.alnevia.R;
import com.alnevia.activity.ProductDetailActivity;
import com.alnevia.adapter.ProductListAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.Product;
import com.alnevia.task.GetProductTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends Fragment implements OnRefreshListener2<ListView>, OnItemClickListener {

    private Context context;
    private PullToRefreshListView listView;
    private ProductListAdapter adapter;

    private int page = 1;
    private String keyword;
    private String category;
    /** The last page request; a new search cancels it, so its late reply is dropped. */
    private AsyncTask<?, ?, ?> task;

    /**
     * Handles every task reply and stops the refresh indicator whatever the result. page moves
     * forward only when a list arrives, so after a failure the next pull-up repeats the same page.
     */
    private Handler handler = new Handler(new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            listView.onRefreshComplete();
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    List<Product> products = (List<Product>) msg.obj;
                    if (products != null) {
                        // Example: the first load asks for page 1; its reply sets page to 2, so
                        // the next pull from the end asks for page 2.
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

    public static ProductListFragment newInstance() {
        return new ProductListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity so the adapter, the tasks and the detail intent all have a context.
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        adapter = new ProductListAdapter(context, new ArrayList<Product>());
        listView.setAdapter(adapter);
        // Loading is started only by pulling from the end, so onPullDownToRefresh has nothing to
        // do.
        listView.setMode(Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // 加载数据
        task = new GetProductTask(context, handler, page).execute(Config.URL_GET_PRODUCT);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reuses the last keyword and category so that more pages continue the current search, not
        // the full product list.
        task = new GetProductTask(context, handler,page,keyword,category).execute(Config.URL_GET_PRODUCT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product product = (Product) parent.getItemAtPosition(position);
        startActivity(ProductDetailActivity.getIntent(context, product.getId(), product.getTitle(), product.getPrice(),product.getLogo()));
    }

    public void search(String keywords) {
        this.keyword = keywords;
        // A keyword search drops any category that searchByType set earlier.
        this.category = null;
        this.page = 1;
        if (task != null) task.cancel(true);
        adapter.clear();
        task = new GetProductTask(context, handler, page,keywords).execute(Config.URL_GET_PRODUCT);
    }

    public void searchByType(String category, String keywords) {
        this.keyword = keywords;
        this.category = category;
        this.page = 1;
        if (task != null) task.cancel(true);
        adapter.clear();
        task = new GetProductTask(context, handler, page,keywords,category).execute(Config.URL_GET_PRODUCT);
    }
}
