/*
 * Opens the radio list screen for one radio type when the view is clicked, passing that type's id
 * and title as read at click time.
 */
package com.alnevia.listener;

import android.content.Context;
import android.view.View;

import com.alnevia.activity.FMRadioListActivity;
import com.alnevia.entity.FMRadioTypeData;

public class OnFMMoreClickListener implements View.OnClickListener {

	private Context context;
	private FMRadioTypeData data;

	public OnFMMoreClickListener(Context context, FMRadioTypeData data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(FMRadioListActivity.getMyIntent(context, data.getId(), data.getTitle()));
	}

}
