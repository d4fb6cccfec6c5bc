/*
 * Shows a pull-to-refresh list of coupons, optionally under a banner head, and serves as the view
 * for CouponsPresenter. The "type" argument picks the mode. Type 0 loads available coupons in one
 * request with load-more off. Any other type loads page "1" of that type, pages on by the last
 * item's id, and has the adapter mark items as used. Reloads come from the pull gesture, the first
 * autoRefresh and CouponsBean events; results return through showCoupons, appendCoupons and the
 * load-more callbacks. EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.loadmore.AppLoadMoreView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.vip.adapter.CouponsAdapter;
import com.nordevan.lgd.biz.vip.bean.CouponsBean;
import com.nordevan.lgd.biz.vip.bean.CouponsData;
import com.nordevan.lgd.biz.vip.bean.CouponsExchangeBean;
import com.nordevan.lgd.biz.vip.bean.CouponsOrgBean;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.image.ImageLoadUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponsFragment extends PagerFragment implements View.OnClickListener, CouponsContract.View {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    private CouponsAdapter adapter;
    private CouponsContract.Presenter presenter;
    private int couponType;
    private boolean showHead;
    private Banner banner;
    /**
     * Backing list handed to the adapter; later rows arrive through the adapter's setNewData and
     * addData.
     */
    private List<CouponsBean> coupons = new ArrayList<>();

    /**
     * Used by the history tabs; the values are stored in the arguments that onCreateView reads, so
     * they are kept when the framework rebuilds the fragment.
     */
    public static Fragment newInstance(int couponType, boolean showHead) {
        CouponsFragment fragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", couponType);
        bundle.putBoolean("showHead", showHead);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null here, so every creation path has to call setArguments.
        couponType = getArguments().getInt("type");
        // The check avoids the exception EventBus raises when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showHead = getArguments().getBoolean("showHead");
        // initView reads couponType and showHead, so both fields are set before it runs.
        initView();
        return view;
    }

    /**
     * Runs on the main thread for every posted CouponsBean, such as the one sent after a
     * successful exchange, and repeats the same type-based reload as a pull refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(CouponsBean bean) {
        if (presenter != null) {
            if (couponType != 0) {
                presenter.loadCoupons(couponType + "", "1");
            } else {
                presenter.loadAvailableCoupons();
                adapter.setEnableLoadMore(false);
            }
        }


    }

    /**
     * The first load is started by autoRefresh in initView, not by this hook.
     */
    @Override
    protected void loadData() {

    }

    private void initView() {
        ARouter.getInstance().inject(this);
        presenter = new CouponsPresenter(this);
        adapter = new CouponsAdapter(coupons);
        adapter.setLoadMoreView(new AppLoadMoreView());
        bindRefreshAdapter(refreshLayout, adapter);
        // When showHead is false no head is added and banner stays null, which showBanners checks
        // for.
        if (showHead) {
            View head = LayoutInflater.from(getContext()).inflate(R.layout.layout_coupons_head, null);
            banner = (Banner) head.findViewById(R.id.banner);
            adapter.addHeaderView(head);
            // Keeps the head visible while the list shows its empty view.
            adapter.setHeaderAndEmpty(true);
            // The answer comes back through showOrgInfo into showBanners.
            presenter.loadOrgInfo();
        }
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // For example, type 1 calls loadCoupons("1", "1"), while type 0 calls
                // loadAvailableCoupons and turns load-more off, because that list is not paged.
                if (couponType != 0) {
                    presenter.loadCoupons(couponType + "", "1");
                } else {
                    presenter.loadAvailableCoupons();
                    adapter.setEnableLoadMore(false);
                }
            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Type 0 ignores load-more requests, and an empty list sends nothing because there
                // is no last id to page from.
                if (couponType != 0) {

                    if (adapter.getData().size() > 0) {
                        // The last item's id is the cursor: if the list ends with id 57 and the
                        // type is -2, this calls loadMoreCoupons("-2", "57").
                        presenter.loadMoreCoupons(couponType + "", ((CouponsBean) adapter.getData().get(adapter.getData().size() - 1)).getId() + "");
                    }
                }
            }
        }, rvList);
        if (couponType != 0) {
            adapter.setUsed(true);
        }
        // Starts the first load through the refresh listener set above, so that listener has to be
        // installed before this call.
        refreshLayout.autoRefresh();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        disableVisibleLoad();
        rvList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {



    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the setup from onCreateView and initView: presenter work is cleared and the
        // EventBus registration is removed, so refresh events stop reaching a fragment that has no
        // views.
        presenter.clearDisposables();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showCoupons(CouponsData couponsBeanBaseResponse) {


        // A response without data clears the list rather than keeping the old rows.
        if (couponsBeanBaseResponse.getData() == null) {
            adapter.setNewData(new ArrayList<CouponsBean>());
        } else {
            adapter.setNewData(couponsBeanBaseResponse.getData().getList());
        }


    }


    @Override
    public void appendCoupons(CouponsData couponsBeanBaseResponse) {
        // Null data or a null list appends nothing.
        if (couponsBeanBaseResponse.getData() == null || couponsBeanBaseResponse.getData().getList() == null) {
            adapter.addData(new ArrayList<CouponsBean>());
        } else {
            adapter.addData(couponsBeanBaseResponse.getData().getList());
        }
    }

    @Override
    public int getEmptyLayout() {
        return R.layout.view_coupons_empty;
    }

    public void showBanners(CouponsOrgBean bean) {
        // banner is set only when the head was inflated.
        if (banner == null) return;
        if (bean.getData() == null || bean.getData().size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            List<String> res = new ArrayList<>();
            List<String> title = new ArrayList<>();
            // Entries actually shown, so a click position maps to the right entry
            final List<CouponsOrgBean.DataBean> shown = new ArrayList<>();
            for (CouponsOrgBean.DataBean info : bean.getData()) {
                // Caps the banner at five images. For example, with seven entries where entry 2
                // has no mobile banner, shown holds entries 0, 1, 3, 4 and 5, so a click on
                // position 2 opens entry 3's url.
                if (res.size() == 5) break;
                if (!TextUtils.isEmpty(info.getBanner_mobile())) {
                    res.add(info.getBanner_mobile());
                    // One empty title per image keeps the title list the same length as the image
                    // list.
                    title.add("");
                    shown.add(info);
                }
            }
            // Every entry lacked a mobile banner image, so the banner is hidden just as in the
            // no-data case.
            if(res.size()==0) {
                banner.setVisibility(View.GONE);
                return;
            }
            banner.setBannerStyle(3);
            banner.setImageLoader(new ImageLoaderInterface() {
                @Override
                public void displayImage(Context context, Object path, int position, View imageView) {
                    // Each page comes from view_slide_item in createImageView; the image is loaded
                    // into its iv_cover child with a skin-aware placeholder.
                    ImageView iv = (ImageView) imageView.findViewById(R.id.iv_cover);
                    ImageLoadUtil.loadImage(path.toString(), iv, SkinUtils.getResId(R.drawable.placeholder_slide), 0);
                }

                @Override
                public View createImageView(Context context) {
                    return LayoutInflater.from(context).inflate(R.layout.view_slide_item, banner, false);
                }
            });
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // An entry without a url ignores the click.
                    if(!TextUtils.isEmpty(shown.get(position).getUrl())) {
                        JumpRouter.openUrl(shown.get(position).getUrl());
                    }
                }
            });

            banner.isAutoPlay(true);
            // Pages advance every seven seconds, since the delay is given in milliseconds.
            banner.setDelayTime(7000);
            // The loader and click listener are set before update, so they apply to the images and
            // titles built above.
            banner.update(res, title);
        }

    }

    @Override
    public void showOrgInfo(CouponsOrgBean o) {
        showBanners(o);


    }

    @Override
    public void showLoadMoreFail() {
        // These three callbacks map presenter results onto the adapter's load-more footer states:
        // failed, no more data, and complete.
        adapter.loadMoreFail();
    }

    @Override
    public void showNoMoreData() {
        adapter.loadMoreEnd();
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    public void enableLoadMore(boolean enable) {

    }

    @Override
    public void onNetworkStateChanged(boolean refresh) {
        // Ends the refresh animation with the given success flag and switches the loading layout
        // to its content.
        refreshLayout.finishRefresh(refresh);
        layoutLoading.showContent();
    }

    public void showError(String msg) {
        showToast(msg);
    }


    @Override
    public void showExchangeResult(CouponsExchangeBean bean) {

    }
}
