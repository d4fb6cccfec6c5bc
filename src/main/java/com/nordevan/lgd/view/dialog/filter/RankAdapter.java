/*
 * Drives the rank grid. Position 0 is an all entry inflated from filter_item, and every other
 * position is a RankView row whose shown level comes from an int-array resource. The selection is
 * a list of level numbers passed to setSelected and edited in place: 0 stands for all, and the row
 * at position p stands for level 6 - p. Tapping a row toggles its level and drops 0, emptying the
 * list restores 0, and tapping all resets the list to just 0. Exclusive mode disables the all
 * entry when it is chosen and draws unselected rows as disabled.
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
import com.nordevan.lgd.view.rankview.RankView;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	
	private int[] ranks;
	private List<Integer> selected;
	public interface RankClickListener {
		void onRankClick(int rank,boolean selected);
	}
	private RankClickListener listener;
	private boolean exclusive;
	
	RankAdapter(Context context) {
		ranks = context.getResources().getIntArray(R.array.rank_array);
	}
	
	void setOnItemClickedListener(RankClickListener listener) {
		this.listener = listener;
	}
	
	void setSelected(List<Integer> selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}
	
	void resetSelection() {
		if(selected == null) return;
		selected.clear();
		selected.add(0);
		notifyDataSetChanged();
	}
	
	void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
		resetSelection();
	}
	
	@Override
	public int getCount() {
		return ranks.length;
	}

	@Override
	public Object getItem(int position) {
		return ranks[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle the all entry and the rank rows separately, so the
		// casts in getView always meet the holder type they expect.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			AllHolder holder;
			if(convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
				holder = new AllHolder(convertView,position);
				convertView.setTag(holder);
			} else {
				holder = (AllHolder)convertView.getTag();
			}
			TagColorTheme.ThemeHolder.instance.applyActionView(holder.button, false);
			holder.button.setEnabled(true);
			// In this branch position is 0, so this checks for the all marker 0.
			if(selected != null && selected.contains(position)) {
				TagColorTheme.ThemeHolder.instance.applyActionView(holder.button, true);
				holder.button.setEnabled(!exclusive);
			}
			holder.button.setText("全部");
		} else {
			RankHolder holder;
			if(convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item_rank, parent, false);
				holder = new RankHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (RankHolder)convertView.getTag();
			}
			// The enabled look is restored first because a recycled row may have been drawn as
			// disabled.
			TagColorTheme.ThemeHolder.instance.applyRankViewEnabled(holder.rankView,true);
			holder.checked = false;
			TagColorTheme.ThemeHolder.instance.applyRankView(holder.rankView, false);
			// 5 - position + 1 maps position 1 to level 5 and position 2 to level 4, and the same
			// value is stored in the holder below.
			if(selected != null && selected.contains(5-position+1)) {
				holder.checked = true;
				TagColorTheme.ThemeHolder.instance.applyRankView(holder.rankView, true);
			} else if(exclusive) {
				TagColorTheme.ThemeHolder.instance.applyRankViewEnabled(holder.rankView, false);
			}
			holder.level = 5 - position+1;
			holder.rankView.setCurrentLevel(ranks[position]);
		}
		return convertView;
	}
	
	class AllHolder {
		ActionView button;
		AllHolder(View container, final int position) {
			button = (ActionView) container.findViewById(R.id.btn_action);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports -1, with whether all was already picked, and then resets. The
					// listener must be set before any click.
					listener.onRankClick(-1,selected != null && selected.contains(position));
					resetSelection();
				}
			});
		}
	}
	
	class RankHolder {
		RankView rankView;
		int level;
		boolean checked;
		RankHolder(View container) {
			rankView = (RankView) container.findViewById(R.id.btn_rank);
			rankView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checked = !checked;
					// The listener hears the new state before the list is edited.
					listener.onRankClick(level,checked);
					// The Integer casts make this call remove(Object), which removes the value;
					// remove(int) would treat 0 or level as an index. Example: with [0] selected,
					// tapping position 2 (level 4) gives [] and then [4].
					selected.remove((Integer)0);
					if(checked) {
						selected.add(level);
					} else {
						selected.remove((Integer)level);
					}
					if(selected.isEmpty()) {
						resetSelection();
					}
					notifyDataSetChanged();
				}
			});
		}
	}
}
