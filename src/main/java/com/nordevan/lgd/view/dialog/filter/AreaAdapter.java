/*
 * Drives a grid of area buttons labelled from a string-array resource, with multi-selection. The
 * selection lives in a list passed to setSelected, and each click edits that list in place. The
 * "全部" entry means no specific area: it fills the list whenever the list would be empty, and it is
 * removed when a specific area is picked. After each change the grid rebinds through
 * notifyDataSetChanged and the listener gets the area and its new state. In exclusive mode the
 * chosen buttons are disabled and the others are drawn as disabled.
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

public class AreaAdapter extends BaseAdapter {

	private List<String> areas;
	/**
	 * The adapter keeps this exact list reference, and clicks and resets change it directly. It
	 * stays null until setSelected runs, so resetSelection does nothing before then.
	 */
	private List<String> selected;
	public interface AreaClickListener {
		void onAreaClick(String district,boolean selected);
	}
	private AreaClickListener listener;
	private boolean exclusive;
	
	AreaAdapter(Context context) {
		areas = Arrays.asList(context.getResources().getStringArray(R.array.area_array));
	}
	
	void setOnItemClickedListener(AreaClickListener listener) {
		this.listener = listener;
	}
	
	void setSelected(List<String> selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}
	
	void resetSelection() {
		if(selected == null) return;
		selected.clear();
		selected.add("全部");
		notifyDataSetChanged();
	}
	
	void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
		// Changing the mode in either direction drops the current picks and leaves only "全部".
		resetSelection();
	}
	
	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AreaHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
			holder = new AreaHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AreaHolder)convertView.getTag();
		}
		holder.area = areas.get(position);
		holder.button.setText(areas.get(position));
		holder.button.setEnabled(true);
		// Each bind resets the state because convertView may be a recycled row that showed another
		// area.
		holder.checked = false;
		TagColorTheme.ThemeHolder.instance.applyActionView(holder.button, false);
		// The holder's checked flag comes from list membership at bind time, and the click handler
		// toggles from that value.
		if(selected != null && selected.contains(areas.get(position))) {
			holder.checked = true;
			TagColorTheme.ThemeHolder.instance.applyActionView(holder.button, true);
			holder.button.setEnabled(!exclusive);
		} else if(exclusive) {
			TagColorTheme.ThemeHolder.instance.applyActionViewEnabled(holder.button, false);
		}
		return convertView;
	}
	
	class AreaHolder {
		ActionView button;
		String area;
		boolean checked;
		AreaHolder(View container) {
			button = (ActionView) container.findViewById(R.id.btn_action);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The "全部" button always reports true and then resets. The listener must be
					// set before any click, because it is called without a check.
					if("全部".equals(String.valueOf(button.getText()))) {
						listener.onAreaClick(area,true);
						resetSelection();
					} else {
						selected.remove("全部");
						checked = !checked;
						if(checked) {
							selected.add(area);
						} else {
							selected.remove(area);
						}
						if(selected.isEmpty()) resetSelection();
						notifyDataSetChanged();
						listener.onAreaClick(area,checked);
					}
				}
			});
		}
	}
}
