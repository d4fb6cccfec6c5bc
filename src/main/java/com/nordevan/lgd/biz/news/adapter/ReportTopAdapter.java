/*
 * Supplies a single sticky header row to a vlayout DelegateAdapter: a scrollable strip of radio
 * tabs, one per subcategory. All tab building and wiring happens in the StickyViewHolder
 * constructor, so the tabs reflect the list passed at creation. Checking a tab centres it on
 * screen and posts a ReportEventBus carrying the tab's list index. After the first layout the
 * first tab is checked, which posts index 0 and logs its title.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.ReportEventBus;
import com.nordevan.lgd.biz.news.bean.Subcategories;
import com.nordevan.lgd.net.socket.SessionModule;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ReportTopAdapter extends DelegateAdapter.Adapter {

    /**
     * Passed to every holder this adapter creates, which is the only place it is read.
     */
    private List<Subcategories> subcategories;
    private StickyViewHolder stickyViewHolder;

    private OnItemChildClickListener itemChildClickListener;

    public ReportTopAdapter(List<Subcategories> subcategories) {
        this.subcategories = subcategories;
    }

    @Override
    public void onBindViewHolder(@NonNull android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createStickyViewHolder, so the cast holds.
        bindStickyViewHolder((StickyViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStickyViewHolder(parent, viewType);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps the one row pinned while the list scrolls.
        return new StickyLayoutHelper();
    }

    @NonNull
    public StickyViewHolder createStickyViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_top, parent, false);
        return new StickyViewHolder(rootView, subcategories);
    }

    public void bindStickyViewHolder(@NonNull StickyViewHolder holder, final int position) {
        // Binding only records the holder; the tabs were built at creation, so position is not
        // used.
        this.stickyViewHolder = holder;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row: the tab strip.
        return 1;
    }

    public static class StickyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_group)
        RadioGroup radioGroup;
        @BindView(R.id.scroll_view)
        HorizontalScrollView scrollView;
        /**
         * Display width in pixels, read once at construction and used to centre the checked tab.
         */
        private final int screenWidth;


        public StickyViewHolder(@NonNull View itemView, List<Subcategories> subcategories) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // 获取屏幕宽度
            WindowManager windowManager = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;

            scrollView.setFillViewport(true);
            // Starts from an empty group so that only the inflated tabs and spacers become its
            // children.
            radioGroup.removeAllViews();

            // With no subcategories the group stays empty, and neither the change listener nor the
            // first-tab check is set up.
            if (subcategories == null || subcategories.size() == 0) {
                return;
            }

            if (subcategories.size() == 1) {
                // A single subcategory hides the strip, but its tab is still built and checked
                // below.
                scrollView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
            }

            for (Subcategories subcategory : subcategories) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.item_list_vip_column, radioGroup, false);
                // The id is the subcategory's hash code so that onCheckedChanged can find the
                // button by it.
                radioButton.setId(subcategory.hashCode());
                radioButton.setText(subcategory.getTitle());
                // The tag holds the list index that the event carries; indexOf returns the first
                // equal entry, so equal subcategories share an index.
                radioButton.setTag(subcategories.indexOf(subcategory));
                radioGroup.addView(radioButton);
                // A spacer follows each tab but the last, so children alternate tab and spacer and
                // child 0 is always a tab.
                if (subcategories.indexOf(subcategory) < subcategories.size() - 1) {
                    View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_list_tab_space, radioGroup, false);
                    radioGroup.addView(view);
                }
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton checkedRadioButton = group.findViewById(checkedId);
                    scrollToButton(checkedRadioButton);
                    // Only a button that is now checked posts, so the event carries the newly
                    // chosen tab's index.
                    if (checkedRadioButton != null && checkedRadioButton.isChecked()) {
                        int position = (int) checkedRadioButton.getTag();
                        EventBus.getDefault().post(new ReportEventBus(position));
                    }
                }
            });

            // Posted so the check runs after the group is attached; checking fires the listener
            // above, which scrolls to the first tab and posts its index.
            radioGroup.post(new Runnable() {
                @Override
                public void run() {
                    RadioButton firstTab = (RadioButton) radioGroup.getChildAt(0);
                    firstTab.setChecked(true);
                    String text = firstTab.getText().toString();
                    SessionModule.instance().sendLogSelectFunc(text, null);
                }
            });
        }

        public void scrollToButton(RadioButton button) {
            // Centre of the button in the group's coordinates: x 600 and width 200 give 700.
            int scrollViewCenter = (int) (button.getX() + button.getWidth() / 2);
            int screenCenter = screenWidth / 2;
            // Scrolls so that this centre sits under the screen centre; on a 1080-pixel screen the
            // target is 700 - 540 = 160, and the scroll view clamps a negative target to 0.
            scrollView.smoothScrollTo(scrollViewCenter - screenCenter, (int) scrollView.getY());
        }

    }

    /**
     * Declares no methods; the adapter stores an instance through setOnItemChildClickListener.
     */
    public interface OnItemChildClickListener {

    }
}
