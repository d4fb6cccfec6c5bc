/*
 * Lists data-centre search results as a linear delegate-layout section, showing only each item's
 * title. A tap first reports a content click with the statistics path, page and block names given
 * at construction, then stores the referer in the session and opens the web activity on a detail
 * URL built from the item's source id. The strings passed in are kept for the adapter's lifetime
 * and used only inside click handlers.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.search.bean.SearchDataCenter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.common.viewholder.ViewHolderAdapter;
import com.nordevan.lgd.net.socket.SessionUtil;

import java.util.List;

public class SearchDataAdapter extends DelegateAdapter.Adapter  {
    /**
     * These empty defaults are always replaced by the constructor's arguments, which may
     * themselves be null.
     */
    private String statisticPath = "";
    private String blockName = "";
    private String pageName = "";
    private List<SearchDataCenter> items;
    private String referer;

    public SearchDataAdapter(List<SearchDataCenter> items, String referer, String statisticPath,
                             String blockName, String pageName) {
        this.items = items;
        this.referer = referer;
        this.statisticPath = statisticPath;
        this.blockName = blockName;
        this.pageName = pageName;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    public AbsViewHolder
    createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_search_dc, parent, false);
        return new ViewHolderAdapter(itemView);
    }

    /**
     * The position is captured when the row is bound and the handler reads the list at that index
     * when tapped, so the list must not shrink or reorder without rebinding.
     */
    public void bindItem(@NonNull AbsViewHolder holder, final int position) {
        TextView title = (TextView) holder.findView(R.id.tv_title);
        title.setText(items.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转
                //item埋点
                StatisticsReporter.reportContentClickWithSource(statisticPath,
                        pageName,
                        "内容块|" + blockName,
                        items.get(position).getSource_type() + "",
                        items.get(position).getSource_id() + "",
                        items.get(position).getIs_vip() + "",
                        "知识卡片页");

                // The source id is concatenated as the url query value, e.g. id 42 gives a URL
                // ending in "goAppDetail?url=42&device=android".
                String url = "https://datacenter.finance.example/goAppDetail?url=" + items.get(position).getSource_id() + "&device=android";
                // Stored before navigation is started, so it is in place when the web activity is
                // built.
                SessionUtil.setEBREFERER(referer);

                // Opens the web route with the built URL, both boolean flags set to true and the
                // statistics path under JStatisticPath.
                ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withString("url", url)
                        .withBoolean("noTitle", true)
                        .withBoolean("nofilter", true)
                        .withString("JStatisticPath", statisticPath)
                        .navigation();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AbsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

}
