/*
 * Shows a fixed list of share platforms as icon-and-label items through BaseQuickAdapter. The
 * library calls convert for each bound row, and convert delegates to bindPlatform. bindPlatform
 * sets the trailing margin, icon, label and a click handler that passes the item's platform to the
 * listener given to setOnItemClickListener. The listener is read only when a click happens, so it
 * may be set before or after the rows are bound.
 */
package com.nordevan.lgd.jshare.dialog;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.R;

import java.util.ArrayList;
import java.util.List;

public class PlatformAdapter extends BaseQuickAdapter<PlatformItem, PlatformAdapter.PlatformViewHolder> {
    private final String className = getClass().getSimpleName();

    @Override
    protected void convert(PlatformViewHolder helper, PlatformItem item) {
        bindPlatform(helper, item);
    }

    private com.nordevan.lgd.jshare.dialog.OnItemClickListener listener;

    public PlatformAdapter() {
        // The item layout and the fixed list go to the superclass, so the data exists from
        // construction.
        super(R.layout.jshare_dialog_item, createPlatforms());
    }

    @NonNull
    private static List<PlatformItem> createPlatforms() {
        List<PlatformItem> list = new ArrayList<>();
        list.add(new PlatformItem(R.drawable.jshare_ic_wechat, "微信好友", PlatformType.WECHAT));
        list.add(new PlatformItem(R.drawable.jshare_ic_wechat_friend, "微信朋友圈", PlatformType.WECHAT_TIMELINE));
        list.add(new PlatformItem(R.drawable.jshare_ic_qq, "QQ好友", PlatformType.QQ));
        list.add(new PlatformItem(R.drawable.jshare_ic_weibo, "新浪微博", PlatformType.SINA));
        list.add(new PlatformItem(R.drawable.jshare_ic_dingtalk, "钉钉", PlatformType.DINGTALK));
        return list;
    }

    protected void bindPlatform(PlatformViewHolder holder, final PlatformItem item) {
        // Adapter positions count header views, so headers are subtracted to get the data index.
        // For example, with one header and five items the last row has adapter position 5, giving
        // 4, which equals size − 1.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        boolean isLast = position == getData().size() - 1;

        // The cast requires the item view's layout params to be margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The margin is set on every bind because a recycled view may previously have shown the
        // last item. requestLayout then makes the new margin take effect.
        params.rightMargin = (int) (isLast ? mContext.getResources().getDimension(R.dimen.jshare_item_first_last_margin) : mContext.getResources().getDimension(R.dimen.jshare_item_margin));
        holder.itemView.requestLayout();

        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getLabel());

        // The handler is replaced on every bind, so a recycled view reports the item it now shows.
        // Clicks are dropped while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(listener == null)) {
                    listener.onItemClick(item.getPlatform());
                }
            }
        });

    }


    public void setOnItemClickListener(com.nordevan.lgd.jshare.dialog.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the icon and name views once per item view, so binding does not search for them again.
     */
    static class PlatformViewHolder extends BaseViewHolder {
        private ImageView icon;
        private TextView name;

        public PlatformViewHolder(@NonNull View view) {
            super(view);

            this.icon = view.findViewById(R.id.iv_icon);
            this.name = view.findViewById(R.id.tv_name);

        }
    }
}
