/*
 * Shows the member page's content modules as rows, each with a header title, a "more" button and a
 * nested list of news. The base class asks getDataItemViewType, createDataViewHolder and
 * bindDataViewHolder for each row. VipNewsViewHolder.bind then keeps or rebuilds a VipNewsAdapter
 * for the row and asks hybridLoader to fill it. It wires item taps to statistics and NewsRouter,
 * play taps to the fragment, and "more" to a second-level screen or URL. The needsReload flag is
 * shared by all rows: it stays true until the last module binds, and setNeedsReload turns it back
 * on.
 */
package com.nordevan.lgd.biz.news.adapter.vip;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.ContentModules;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.hybird.HybirdPresenter;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.news.vip.VipFragment;
import com.nordevan.lgd.biz.util.CategoryUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.view.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class VipAdapter extends AbsDelegatePagerAdapter<ContentModules, AbsViewHolder> {

    private LayoutHelper layoutHelper;
    private boolean cacheEnabled = true;

    /**
     * While true, every row bind fetches its news again. bind clears it once the last module in
     * items has been bound.
     */
    private boolean needsReload = true;
    private HybirdPresenter hybridLoader;
    private VipFragment fragment;
    private String referer;

    /**
     * Prefix of every JStatisticPath sent on navigation, followed by "|" and the module title.
     * Only the presenter constructor sets it.
     */
    private String statPathPrefix;

    /**
     * The only constructor that sets hybridLoader and fragment, which bind and the play handlers
     * call; the other constructors leave them null.
     */
    public VipAdapter(String referer, int recyclerHeight, HybirdPresenter hybridLoader, VipFragment vipFragment) {
        this(referer, recyclerHeight, true);
        this.hybridLoader = hybridLoader;
        this.fragment = vipFragment;

        this.statPathPrefix = "会员页|内容块|" + referer;
    }

    public VipAdapter(String referer, int recyclerHeight, boolean cacheEnabled) {
        this(referer, recyclerHeight, cacheEnabled, 0);
    }

    private int spanCount;

    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    /**
     * Every row uses the single LinearLayoutHelper built here from recyclerHeight, which
     * onCreateLayoutHelper returns.
     */
    public VipAdapter(String referer, int recyclerHeight, boolean cacheEnabled, int spanCount) {
        this.referer = referer;
        this.layoutHelper = new LinearLayoutHelper(recyclerHeight);
        this.cacheEnabled = cacheEnabled;
        this.spanCount = spanCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Each known display type gets position + 1: position 0 gives 1 and position 4 gives 5. No two
     * rows share a view type, so RecyclerView only reuses a holder for the same position, and each
     * row keeps its nested adapter. Unknown or null display types all get 0.
     */
    @Override
    protected int getDataItemViewType(int position) {
        if ("video".equals(items.get(position).getDisplay_type())) {
            return position + 1;
        } else if ("news".equals(items.get(position).getDisplay_type())) {
            return position + 1;
        } else if ("story".equals(items.get(position).getDisplay_type())) {
            return position + 1;
        } else if ("normal".equals(items.get(position).getDisplay_type())) {
            return position + 1;
        } else if ("audio".equals(items.get(position).getDisplay_type())) {
            return position + 1;
        }
        return 0;


    }

    @Override
    protected AbsViewHolder createDataViewHolder(ViewGroup parent, int i) {
        // One layout serves every type; the type argument is not read.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_list, parent, false);
        return new VipNewsViewHolder(inflate);
    }


    @Override
    protected void bindDataViewHolder(@NonNull AbsViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * An inner class, so bind can read the adapter's referer, items, needsReload, hybridLoader,
     * fragment and statPathPrefix.
     */
    public class VipNewsViewHolder extends AbsViewHolder<ContentModules> {

        @BindView(R.id.iv_tag)
        ImageView ivTag;
        @BindView(R.id.tv_header_title)
        SkinTextView tvHeaderTitle;
        @BindView(R.id.tv_more)
        SuperTextView tvMore;
        @BindView(R.id.layout_hot)
        LinearLayout layoutHot;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.img_load)
        ImageView imgLoad;
        /**
         * Nested adapter kept between binds of this holder so its loaded items survive; it is null
         * until the first bind.
         */
        private VipNewsAdapter newsAdapter;

        public VipNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            newsAdapter = null;
        }

        @Override
        public void bind(ContentModules modules) {

            tvHeaderTitle.setText(modules.getTitle());

            // If a module's category id string differs from the one the adapter was built with,
            // the adapter is dropped. The next block then builds a fresh, empty adapter with new
            // listeners.
            if (newsAdapter != null && !newsAdapter.getCategoryIds().equals(CategoryUtils.toIdString(modules.getCategory_ids()))) {
                newsAdapter = null;
            }

            if (newsAdapter == null) {
                // Starts with an empty list that hybridLoader fills later. The listeners below
                // capture this bind's modules, not those of later binds that reuse the adapter.
                newsAdapter = new VipNewsAdapter(new ArrayList<>(), modules.getDisplay_type(), CategoryUtils.toIdString(modules.getCategory_ids()), referer, modules.getTitle());
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                newsAdapter.setEmptyView(R.layout.layout_vip_empty, recyclerView);
                newsAdapter.openLoadAnimation(3);
                newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The referer is set from the current tab only when the row lives in
                        // MainActivity.
                        if (view.getContext() instanceof MainActivity) {
                            SessionUtil.setEBREFERER(SessionUtil.getTabStr());
                        }
                        // position + 1 gives a 1-based rank: the first item is reported as 1.
                        StatisticsReporter.reportNewsItemClick(position + 1, "会员页", referer, (NewsItem) newsAdapter.getData().get(position), modules.getTitle());
                        NewsRouter.openNewsItemWithPath(referer, (NewsItem) newsAdapter.getData().get(position), statPathPrefix + "|" + modules.getTitle());
                    }
                });
                newsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        NewsItem item = (NewsItem) newsAdapter.getData().get(position);
                        // iv_play and fm behave alike. With no speech running, the fragment
                        // toggles playback at once; otherwise a prompt asks first. Confirming
                        // hides the prompt and toggles, and cancelling only hides it. Other child
                        // ids do nothing.
                        if (view.getId() == R.id.iv_play) {
                            if (!TextToSpeechHelper.isSpeaking()) {
                                fragment.togglePlay(view, item);
                            } else {
                                PromptDialog promptDialog = new PromptDialog(DensityUtils.getActivity(view));
                                promptDialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                promptDialog.setPositiveText("继续");
                                promptDialog.setNegativeText("取消");
                                promptDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(View v) {
                                        promptDialog.hide();
                                        fragment.togglePlay(view, item);
                                    }

                                    @Override
                                    public void onNegativeClick(View v) {
                                        promptDialog.hide();
                                    }
                                });
                                promptDialog.show();
                            }
                        } else if (view.getId() == R.id.fm) {
                            if (!TextToSpeechHelper.isSpeaking()) {
                                fragment.togglePlay(view, item);
                            } else {
                                PromptDialog promptDialog = new PromptDialog(DensityUtils.getActivity(view));
                                promptDialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                promptDialog.setPositiveText("继续");
                                promptDialog.setNegativeText("取消");
                                promptDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(View v) {
                                        promptDialog.hide();
                                        fragment.togglePlay(view, item);
                                    }

                                    @Override
                                    public void onNegativeClick(View v) {
                                        promptDialog.hide();
                                    }
                                });
                                promptDialog.show();
                            }
                        }
                    }
                });
                recyclerView.setAdapter(newsAdapter);
            }

            // 点击查看更多
            tvMore.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick() {
                    // The selection is logged before any mode check, so it is sent even when
                    // nothing opens.
                    SessionModule.instance().sendLogSelectFunc(modules.getTitle() + "查看更多", Arrays.asList(referer));
                    if ("nav_bar".equals(modules.getMode())) {
                        ContentModules.ExtraBean extra = modules.getExtra();
                        // Without extra there is no nav bar id or URL to build from, so the tap
                        // ends after the log.
                        if (extra == null) return;
                        NavBar nav = new NavBar();
                        nav.setDisplay_type(extra.getDisplay_type());
                        nav.setName(modules.getTitle());
                        nav.setId(extra.getNav_bar_id());
                        nav.setWeb_redirect_url(extra.getWeb_redirect_url());

                        StatisticsReporter.reportContentBlockEvent(modules.getTitle(), null, "会员页", referer, "栏目", "按钮");
                        // A webview nav bar opens its redirect URL directly. Any other display
                        // type opens the second-level screen with the NavBar as a parcel.
                        if ("webview".equals(nav.getDisplay_type())) {
                            SessionUtil.setEBREFERER(SessionUtil.getTabStr());
                            JumpRouter.openUrl(nav.getWeb_redirect_url());
                        } else {
                            ARouter.getInstance().build("/app/VipSecondActivity")
                                    .withParcelable("navBar", nav)
                                    .withString(ReferTrack.REFERER_KEY, referer)
                                    .withString("JStatisticPath", statPathPrefix + "|" + modules.getTitle())
                                    .navigation();
                        }
                    } else if ("column".equals(modules.getMode())) {
                        // Column mode still needs extra but passes the whole module as serialized
                        // data. Modes other than nav_bar and column only log.
                        if (modules.getExtra() == null) return;
                        StatisticsReporter.reportContentBlockEvent(modules.getTitle(), null, "会员页", referer, "栏目", "按钮");

                        ARouter.getInstance().build("/app/VipColumnActivity")
                                .withSerializable("data", modules)
                                .withString(ReferTrack.REFERER_KEY, referer)
                                .withString("JStatisticPath", statPathPrefix + "|" + modules.getTitle())
                                .navigation();
                    }
                }
            });


            // A fetch runs when needsReload is set or the nested list is empty. nav_bar asks by
            // nav bar id and display type, column by comma-joined category ids and type, and other
            // modes only refresh. With needsReload false and 5 loaded items the row just redraws,
            // but an empty list fetches again on every bind.
            if (needsReload || newsAdapter.getData() == null || newsAdapter.getData().size() == 0) {
                if ("nav_bar".equals(modules.getMode())) {
                    hybridLoader.loadVipNewsList(modules.getNav_bar_id(), modules.getPage_size(), modules.getDisplay_type(), newsAdapter);
                } else if ("column".equals(modules.getMode())) {
                    hybridLoader.loadVipNewsList(joinCategoryIds(modules.getCategory_ids()), modules.getPage_size(), modules.getType(), newsAdapter);
                } else {
                    newsAdapter.notifyDataSetChanged();
                }
            } else {
                newsAdapter.notifyDataSetChanged();
            }

            // indexOf uses equals and returns the first match. With three modules, binding index 2
            // clears the flag, so later binds of rows 0 and 1 fetch only if their lists are empty.
            if (VipAdapter.this.items.indexOf(modules) == VipAdapter.this.items.size() - 1) {
                needsReload = false;
            }


            // Set on each bind. A skin change redraws the nested list, so the providers set their
            // skinned colors and drawables again.
            tvHeaderTitle.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    newsAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    private String joinCategoryIds(List<String> categoryIds) {
        // Null or empty gives an empty string; otherwise ids are joined with commas, so [12, 7,
        // 30] gives 12,7,30.
        if (categoryIds == null || categoryIds.size() == 0) return "";
        String s = categoryIds.get(0);
        for (int i = 1; i < categoryIds.size(); i++) {
            s += "," + categoryIds.get(i);
        }
        return s;
    }

}
