/*
 * Shows a small popup with two text options that each report a sort type to a listener: 0 for the
 * simi option and 1 for the time option. Binding the inflated content view fills in the two
 * TextViews, the two colors and the click routing. Each click recolors both options, dismisses the
 * popup, logs the choice and then notifies the listener. Call setSource before showing the popup
 * so that the open and click logs carry the caller's path.
 */
package com.nordevan.lgd.biz.search.sort;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.Arrays;

public class SortWindow extends PopupWindow {

    /**
     * Optional caller label used in the log extras. When it is null or empty, opening logs no
     * extra and clicks log only the popup label.
     */
    private String source;

    public SortWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.view_search_sort, null, false),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions. Making it transparent keeps the layout's own look.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding must come after super so that getContentView returns the inflated layout.
        // Without it, tvSimi, tvTime, the colors and the click handlers would stay unset.
        ButterKnife.bind(this, getContentView());
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // The open is logged before the popup is shown. The source is passed as a single extra
        // only when one was set.
        if (TextUtils.isEmpty(source)) {
            SessionModule.instance().sendLogSelectFunc("点击排序");
        } else {
            SessionModule.instance().sendLogSelectFunc("点击排序", Arrays.asList(source));
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @BindView(R.id.tv_by_simi)
    TextView tvSimi;

    @BindView(R.id.tv_by_time)
    TextView tvTime;

    /**
     * Color for the selected option; normal is the color for the other one.
     */
    @BindColor(R.color.blue)
    int blue;

    @BindColor(R.color.base_text_color_666)
    int normal;

    private SortListener listener;

    public interface SortListener {
        void onSortChanged(int type);
    }

    /**
     * Both options are recolored, so only the last tapped option shows blue. The listener is
     * called last, after the popup is gone.
     */
    @OnClick(R.id.tv_by_simi)
    public void clickBySimi(View v) {
        highlightText(tvSimi, true);
        highlightText(tvTime, false);
        dismiss();
        // Log extra example: with source "home" the extra is "home/排序弹窗"; with no source it is
        // "排序弹窗" alone.
        SessionModule.instance().sendLogSelectFunc("点击按相关度排序", Arrays.asList(TextUtils.isEmpty(source) ? new String[]{"排序弹窗"} : new String[]{source + "/排序弹窗"}));
        // No listener is required; without one, a click only recolors, logs and dismisses.
        if (listener != null) {
            listener.onSortChanged(0);
        }
    }

    @OnClick(R.id.tv_by_time)
    public void clickByTime() {
        highlightText(tvSimi, false);
        highlightText(tvTime, true);

        SessionModule.instance().sendLogSelectFunc("点击按时间排序", Arrays.asList(TextUtils.isEmpty(source) ? new String[]{"排序弹窗"} : new String[]{source + "/排序弹窗"}));

        dismiss();
        if (listener != null) {
            listener.onSortChanged(1);
        }
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * Selection is kept only as text color; the popup stores no selected type.
     */
    public void highlightText(TextView tv, boolean hightlight) {
        tv.setTextColor(hightlight ? blue : normal);
    }
}
