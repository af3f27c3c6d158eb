/*
 * Shows the discovery tab: four fixed shortcut areas, each opening its own activity, and a list of
 * entries built from DataProvider's items. Tapping an entry opens the activity class that the item
 * names. The context saved in onAttach serves both the list adapter and every launch intent. The
 * views are wired in onViewCreated, which then marks the fragment prepared for the lazy-load
 * scheme inherited from LazyFragment.
 */
package com.alnevia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevia.R;
import com.alnevia.activity.BuyAffordActivity;
import com.alnevia.activity.LookRoomActivity;
import com.alnevia.activity.ReadInfoActivity;
import com.alnevia.activity.TalkAllActivity;
import com.alnevia.adapter.CommonAdapter;
import com.alnevia.entity.DiscoveryItem;
import com.alnevia.provider.DataProvider;

public class FragHomeDiscovery extends LazyFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static Fragment newInstance() {
        return new FragHomeDiscovery();
    }

    private Context context;
    private ListView listView;
    private View layoutBuy, layoutRead, layoutLook, layoutTalk;

    @Override
    public void onAttach(Activity activity) {
        // The context is kept because the adapter and intents are built later, in onViewCreated
        // and the click handlers, which run only after attachment.
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutBuy = view.findViewById(R.id.layout_buy);
        layoutRead = view.findViewById(R.id.layout_read);
        layoutLook = view.findViewById(R.id.layout_look);
        layoutTalk = view.findViewById(R.id.layout_talk);
        layoutBuy.setOnClickListener(this);
        layoutRead.setOnClickListener(this);
        layoutLook.setOnClickListener(this);
        layoutTalk.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Each row gets the item's title and content as text and the item's resource id as its
        // icon, bound through convert.
        CommonAdapter<DiscoveryItem> adapter = new CommonAdapter<DiscoveryItem>(context, DataProvider.getDiscoveryItems(), R.layout.item_discovery) {
            @Override
            public void convert(ViewHolder holder, DiscoveryItem item, int position) {
                holder.setText(R.id.text_title, item.getTitle());
                holder.setText(R.id.text_content, item.getContent());
                holder.setImageResource(R.id.image_icon, item.getResId());
            }
        };
        listView.setAdapter(adapter);
        // The view is marked ready, and lazyLoad is called at once to cover the case where the
        // fragment was reported visible before its view existed.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // The ready flag is cleared once both conditions hold, so the branch runs at most once per
        // created view. The list itself is already filled synchronously in onViewCreated.
        if (isPrepared && isVisibleToUser) {
            isPrepared = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiscoveryItem item = (DiscoveryItem) parent.getItemAtPosition(position);
        // Items without a target class are still shown but do nothing when tapped.
        if(item.getCls() != null) {
            startActivity(new Intent(context, item.getCls()));
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_buy:
            startActivity(new Intent(context, BuyAffordActivity.class));
            break;
        case R.id.layout_look:
            startActivity(new Intent(context, LookRoomActivity.class));
            break;
        case R.id.layout_read:
            startActivity(new Intent(context, ReadInfoActivity.class));
            break;
        case R.id.layout_talk:
            startActivity(new Intent(context, TalkAllActivity.class));
            break;
        default:
            break;
        }
    }

}
