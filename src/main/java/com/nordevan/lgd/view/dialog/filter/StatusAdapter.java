/*
 * Drives a single-choice status grid labelled from a string-array resource. It stores the choice
 * as a 0-based index, while setSelected and the listener use 1-based status numbers. Each bind
 * highlights only the row whose position equals that index. A click moves the index, refreshes the
 * grid and reports that row's status.
 */
package com.nordevan.lgd.view.dialog.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.R;
import com.nordevan.lgd.view.dialog.subscribe.TagColorTheme;

import java.util.Arrays;
import java.util.List;

public class StatusAdapter extends BaseAdapter {
	
	private List<String> statuses;
	public interface StatusClickListener {
		void onStatusClick(int status);
	}
	private StatusClickListener listener;
	private int selectedIndex;
	
	StatusAdapter(Context context) {
		statuses = Arrays.asList(context.getResources().getStringArray(R.array.status_array));
	}
	
	void setOnItemClickedListener(StatusClickListener listener) {
		this.listener = listener;
	}
	
	void setSelected(int status) {
		// Status 3 becomes index 2, the third label. A status of 0, or one past the end of the
		// list, leaves no row highlighted.
		this.selectedIndex = status-1;
		notifyDataSetChanged();
	}
	
	void resetSelection() {
		// Index 0 is status 1, the value FilterDialog's reset writes into the filter.
		selectedIndex = 0;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return statuses.size();
	}

	@Override
	public Object getItem(int position) {
		return statuses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatusHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
			holder = new StatusHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StatusHolder) convertView.getTag();
		}
		TagColorTheme.ThemeHolder.instance.applyActionView(holder.button, false);
		if(selectedIndex == position) {
			TagColorTheme.ThemeHolder.instance.applyActionView(holder.button, true);
		}
		holder.button.setText(statuses.get(position));
		// Stored 1-based so the click handler can pass it straight to the listener.
		holder.position = position+1;
		return convertView;
	}
	
	
	class StatusHolder {
		ActionView button;
		int position;
		StatusHolder(View container) {
			button = (ActionView) container.findViewById(R.id.btn_action);
			// The click is taken on the whole row container, not the button. The listener must be
			// set before any click.
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = position-1;
					notifyDataSetChanged();
					listener.onStatusClick(position);
				}
			});
		}
	}
}
