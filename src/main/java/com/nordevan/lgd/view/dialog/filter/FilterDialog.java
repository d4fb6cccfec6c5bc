/*
 * Shows a bottom popup that edits a DataFilter through an only-important switch, a single-choice
 * status grid, and multi-choice area and rank grids. setFilter must run before the user touches
 * anything, because the handlers write into the stored filter. show clears the changed flag, and
 * the status, area, rank and reset handlers set it. Both the popup's dismiss callback and its
 * key-dismiss callback pass that flag to the dismiss listener. Confirm hands the filter to the
 * complete listener and then dismisses, and user actions also send text lines to the optional log
 * listener.
 */
package com.nordevan.lgd.view.dialog.filter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.nordevan.lgd.bean.DataFilter;
import com.nordevan.lgd.view.dialog.R;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;

public class FilterDialog {
	
	private DataFilter filter;
	
	private OnCompleteListener completeListener;
	
	private OnLogListener logListener;
	
	private SwitchCompat onlyImportantSwitch;
	private StatusAdapter statusAdapter;
	private AreaAdapter areaAdapter;
	private RankAdapter rankAdapter;
	
	private boolean changed;
	private OnDismissListener dismissListener;
	private AnimatedPopup popup;
	
	public FilterDialog(Activity context) {
		View container = LayoutInflater.from(context).inflate(R.layout.filter_dialog_layout,  null);
		View mask = container.findViewById(R.id.popup_content);
		// Padding the top by the status bar height keeps the masked content from drawing under the
		// status bar.
		mask.setPadding(0, getStatusBarHeight(context), 0, 0);
		popup = new AnimatedPopup.Builder(context)
				.setContentView(container)
				.setMaskView(mask)
				.setEnterAnimation(AnimationUtils.loadAnimation(context,R.anim.bottom_popup_in))
				.setExitAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_popup_out))
				.build();
		
		container.findViewById(R.id.btn_close_filter_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		onlyImportantSwitch = (SwitchCompat) container.findViewById(R.id.switch_only_importance);
		onlyImportantSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					sendLog("点击只看重要");
				} else {
					sendLog("取消只看重要");
				}
				// setFilter calls setChecked, which runs this listener only when the value
				// differs. It does so before the adapters get the filter's picks, so those are
				// kept; it still sends a log.
				filter.setOnlyImportant(isChecked);
				// Both grids go back to their all entry whenever the mode flips, through
				// setExclusive.
				areaAdapter.setExclusive(isChecked);
				rankAdapter.setExclusive(isChecked);
			}
		});
		statusAdapter = new StatusAdapter(context);
		((GridView)container.findViewById(R.id.grid_status)).setAdapter(statusAdapter);
		statusAdapter.setOnItemClickedListener(new StatusAdapter.StatusClickListener() {
			@Override
			public void onStatusClick(int status) {
				// status is 1-based, as StatusAdapter reports it, so status-1 is the grid
				// position. For example, status 2 logs the second label.
				sendLog("点击"+statusAdapter.getItem(status-1).toString());
				changed = true;
				filter.setStatus(status);
			}
		});
		
		areaAdapter = new AreaAdapter(context);
		((GridView)container.findViewById(R.id.grid_area)).setAdapter(areaAdapter);
		areaAdapter.setOnItemClickedListener(new AreaAdapter.AreaClickListener() {
			@Override
			public void onAreaClick(String district, boolean selected) {
				if(selected) {
					sendLog("点击"+(district.equals("全部")?"地区全部":district));
				} else {
					sendLog("取消"+(district.equals("全部")?"地区全部":district));
				}
				changed = true;
			}
		});
		rankAdapter = new RankAdapter(context);
		((GridView)container.findViewById(R.id.grid_rank)).setAdapter(rankAdapter);
		rankAdapter.setOnItemClickedListener(new RankAdapter.RankClickListener() {
			@Override
			public void onRankClick(int rank, boolean selected) {
				if(selected) {
					// RankAdapter sends -1 for its all entry.
					sendLog("点击重要程度"+(rank==-1 ? "全部" : rank));
				} else {
					sendLog("取消重要程度"+(rank==-1 ? "全部" : rank));
				}
				changed = true;
			}
		});
		
		container.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 1 matches StatusAdapter.resetSelection, which highlights index 0. The
				// only-important switch is left unchanged.
				filter.setStatus(1);
				changed = true;
				statusAdapter.resetSelection();
				areaAdapter.resetSelection();
				rankAdapter.resetSelection();
			}
		});
		container.findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(completeListener != null) {
					// The listener receives the same filter instance the dialog has been editing.
					completeListener.onComplete(filter);
				}
				dismiss();
			}
		});
		
		popup.setOnDismissListener(new AnimatedPopup.DismissListener() {
			@Override
			public void onDismiss() {
				if(dismissListener != null) {
					dismissListener.onDismissed(changed);
				}
			}
		});
		
		popup.setOnKeyDownDismissListener(new AnimatedPopup.KeyDismissListener() {
			@Override
			public void onKeyDismiss() {
				if(dismissListener != null) {
					dismissListener.onDismissed(changed);
				}
			}
		});
	}
	
	private void sendLog(String log) {
		if(logListener != null) {
			logListener.onLog(log);
		}
	}
	
	public void setOnSendLogListener(OnLogListener listener) {
		this.logListener = listener;
	}
	
	private int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// Looks up the platform's status_bar_height dimension by name at run time.
		return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android")); 
	}
	
	public void setFilter(DataFilter filter) {
		this.filter = filter;
		onlyImportantSwitch.setChecked(this.filter.isOnlyImportant());
		statusAdapter.setSelected(this.filter.getStatus());
		// The area and rank adapters keep and edit the lists these getters return. Edits land in
		// those lists at once, even if the popup is closed without confirm.
		areaAdapter.setSelected(this.filter.getCountrys());
		rankAdapter.setSelected(this.filter.getLevels());
	}
	
	public void show() {
		// The flag is cleared here rather than on dismiss, so it covers exactly one showing.
		changed = false;
		popup.show();
	}
	
	public void dismiss() {
		popup.dismiss();
	}
	
	public boolean isShowing() {
		return popup.isShowing();
	}
	
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}
	
	public void setOnCompleteListener(OnCompleteListener listener) {
		this.completeListener = listener;
	}
	
	public interface OnCompleteListener {
		void onComplete(DataFilter filter);
	}
	
	public interface OnDismissListener {
		void onDismissed(boolean changed);
	}
	
	public interface OnLogListener {
		void onLog(String log);
	}
}
