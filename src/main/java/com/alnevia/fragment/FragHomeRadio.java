/*
 * Shows the radio tab as a vertical stack of radio groups. Once the view exists and the tab is
 * visible, lazyLoad starts GetFMRadioTask a single time, and the task reports back through the
 * handler. Its what 1 message carries the group list to showGroups, which rebuilds layout_groups
 * from scratch. For each group it inflates a header with a "more" button and fills the group's row
 * with views from FMRadioAdapter; tapping one of those views opens FMRadioDetailActivity for that
 * radio.
 */
package com.alnevia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevia.R;
import com.alnevia.activity.FMRadioDetailActivity;
import com.alnevia.adapter.FMRadioAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.FMRadio;
import com.alnevia.entity.FMRadioTypeData;
import com.alnevia.listener.OnFMMoreClickListener;
import com.alnevia.task.GetFMRadioTask;

import java.util.List;

/**
 * Radio tab: every radio group with its title, a "more" button and its radios. Loaded once, when
 * the view is ready and the tab is visible.
 */
public class FragHomeRadio extends LazyFragment {

	public static Fragment newInstance() {
		FragHomeRadio fragment = new FragHomeRadio();
		return fragment;
	}

	private Context context;
	private LinearLayout layoutGroups;

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so the Activity can serve as the Context for the task, the inflater
		// and the intents built later.
		this.context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_radio, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		layoutGroups = (LinearLayout) view.findViewById(R.id.layout_groups);
		// The view is marked ready before lazyLoad runs, so the load starts now if the tab is
		// already visible; otherwise it waits for a later lazyLoad call.
		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		if (isPrepared && isVisibleToUser) {
			// Cleared before the request so that a later lazyLoad does not start a second
			// download; the list loads once for each created view.
			isPrepared = false;
			new GetFMRadioTask(context, handler).execute(Config.URL_GET_FM);
		}
	}

	/**
	 * Created on the fragment's thread, so showGroups can touch views. Any message other than what
	 * 1 leaves the tab as it is.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showGroups((List<FMRadioTypeData>) msg.obj);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * One group layout a group; its radios are the adapter's views side by side in one row.
	 */
	private void showGroups(List<FMRadioTypeData> groups) {
		// Cleared first, so calling showGroups again replaces the groups instead of appending to
		// them.
		layoutGroups.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (FMRadioTypeData group : groups) {
			View groupView = inflater.inflate(R.layout.item_radio_group, layoutGroups, false);
			((TextView) groupView.findViewById(R.id.text_title)).setText(group.getTitle());
			// The listener gets the whole group, so the more button can act on that group's data.
			groupView.findViewById(R.id.btn_more).setOnClickListener(new OnFMMoreClickListener(context, group));
			LinearLayout layoutRadios = (LinearLayout) groupView.findViewById(R.id.layout_radios);
			FMRadioAdapter adapter = new FMRadioAdapter(context, group.getRadios());
			// Loops to the adapter's count but reads radios from group.getRadios() at the same
			// index, so the two must agree. A group with an empty list still gets its header, with
			// an empty row.
			for (int i = 0; i < adapter.getCount(); i++) {
				// Declared final so the click listener below can capture this radio.
				final FMRadio radio = group.getRadios().get(i);
				// Passing null as convertView asks the adapter for a new view each time; nothing
				// is recycled here.
				View radioView = adapter.getView(i, null, layoutRadios);
				// Width 0 with weight 1 gives every radio an equal share of the row: with 3
				// radios, each gets a third of the width.
				radioView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				radioView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, FMRadioDetailActivity.class);
						// Sent as a Serializable extra under "radio", which is why FMRadio
						// implements Serializable.
						intent.putExtra("radio", radio);
						startActivity(intent);
					}
				});
				layoutRadios.addView(radioView);
			}
			layoutGroups.addView(groupView);
		}
	}
}
