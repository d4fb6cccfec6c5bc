/*
 * Shows one futures instrument's monitoring page: a quote header, a firm-offer ring chart,
 * trading-volume bars, a sentiment bar, an alert dashboard, an expectations list, an event
 * calendar, a price line chart and a pager of content tabs. In onCreate the fragment reads its
 * arguments and builds a FuturesKlinePresenter for the instrument. The presenter then pushes data
 * back through the show* callbacks of DingPanChildContract.View, and most of those callbacks
 * reveal their section only once data arrives. Becoming visible calls presenter.onShow and starts
 * a stay timer, and becoming invisible reports the stay time and cancels polling. A
 * FloatWindowPresenterImpl calls refresh so the alert icon can follow the float-window store.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.FloatWindowContract;
import com.nordevan.lgd.biz.floatwindow.FloatWindowPresenterImpl;
import com.nordevan.lgd.biz.floatwindow.alert.FloatWindowPromptDialog;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.floatwindow.view.ImageViewGif;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.CalendarDataAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.ExceptionGroupAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.decoration.SpaceItemDecoration;
import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.vip.fxpanel.entity.ExpectationGroup;
import com.nordevan.lgd.biz.vip.fxpanel.entity.FirmOffer;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.module.DingPanBaseFragment;
import com.nordevan.lgd.biz.vip.fxpanel.module.InstructionDialog;
import com.nordevan.lgd.biz.vip.fxpanel.module.tab.news.TabNewsFragment;
import com.nordevan.lgd.biz.vip.fxpanel.module.tab.newsflash.NewsFlashDialog;
import com.nordevan.lgd.biz.vip.fxpanel.module.tab.newsflash.TabNewsFlashFragment;
import com.nordevan.lgd.biz.vip.fxpanel.module.tab.order.TabOrderFragment;
import com.nordevan.lgd.biz.vip.fxpanel.module.tab.viewpoint.TabViewpointFragment;
import com.nordevan.lgd.biz.vip.fxpanel.widget.TabRadioGroup;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.BarChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.BidirectionalBarChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.CompleteRingChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.LineChart;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.nested.NestedViewPager;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.support.adapter.FragmentAdapter;
import com.nordevan.lgd.support.util.SpanUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.statistics.EventReporter;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

/**
 * Acts as the view for two presenters: the instrument presenter, which calls the show* methods,
 * and the float-window presenter, which calls refresh.
 */
public class DingPanChildFragment extends DingPanBaseFragment implements FloatWindowContract.FloatWindowView,
    DingPanChildContract.View {
  private static final String TAG = "DingPanChildFragment";

  /**
   * Built in onCreate for this fragment's futures. onShow is called on each visible callback, and
   * cancelPolling is called when the page becomes invisible and again in onDestroy.
   */
  private DingPanChildContract.Presenter presenter;

  /**
   * Starts watching in onViewCreated and has its disposables cleared in onDestroy.
   */
  private FloatWindowPresenterImpl floatWindowPresenter;

  /**
   * Animated background whose drawable showIncreasePercent picks by alert level. The lifecycle
   * callbacks null-check it before starting or stopping its animation.
   */
  @BindView(R.id.gif_back)
  ImageViewGif imgBg;

  @BindView(R.id.header_category_tote)
  TextView mTvCategoryCode;

  @BindView(R.id.header_category_name)
  TextView mTvCategoryName;

  @BindView(R.id.header_category_price)
  TextView mTvCategoryPrice;

  /**
   * Raised to the maximum Z in onViewCreated. scrollListener shows or hides it and mirrors that
   * state to the parent through scrollCallback.
   */
  @BindView(R.id.view_header_shadow)
  View mHeaderShadowView;

  @BindView(R.id.header_category_breakout)
  TextView mTvIncreasePrice;

  @BindView(R.id.header_category_earn)
  TextView mTvIncreasePercent;

  @BindView(R.id.nestedScrollView)
  NestedScrollView mScrollView;

  @BindView(R.id.header_category_quotation)
  CardView mCategoryCardView;

  @BindView(R.id.iv_futures_intro)
  ImageView mIvCategoryIntro;

  @BindView(R.id.line_chart)
  LineChart mLineChart;

  @BindView(R.id.bar_chart)
  BarChart mBarChart;

  @BindView(R.id.ring_chart)
  CompleteRingChart mRingChart;

  @BindView(R.id.tv_sentiment_red_value)
  TextView mTvSentimentRedValue;

  @BindView(R.id.tv_sentiment_green_value)
  TextView mTvSentimentGreenValue;

  @BindView(R.id.bidirectional_bar_chart)
  BidirectionalBarChart mBidBarChart;

  @BindView(R.id.dash_board)
  DashBoard mDashBoard;

  @BindView(R.id.rv_expectation)
  RecyclerView mRvExceptionGroup;

  @BindView(R.id.rv_calendar)
  RecyclerView mRvCalendar;

  /**
   * These section containers are made VISIBLE by their show* callbacks once matching data arrives;
   * no code here hides them again.
   */
  @BindView(R.id.vg_firmoffer)
  ViewGroup mVgFirmOffer;

  @BindView(R.id.vg_transaction)
  ViewGroup mVgTransaction;

  @BindView(R.id.vg_sentiment)
  ViewGroup mVgSentiment;

  @BindView(R.id.vg_warn)
  ViewGroup mVgWarn;

  @BindView(R.id.vg_viewpoint)
  ViewGroup mVgViewpoint;

  @BindView(R.id.vg_review)
  ViewGroup mVgReview;

  @BindView(R.id.tab_radio_group)
  TabRadioGroup mRgTab;

  @BindView(R.id.viewpager)
  NestedViewPager mViewPager;

  @BindView(R.id.vg_footer)
  ViewGroup mVgFooter;

  /**
   * Shown instead of the ring chart when an offer has zero buyers and zero sellers.
   */
  @BindView(R.id.tv_chart_data_empty)
  View mChartDataEmptyView;

  /**
   * Opens the alert prompt dialog. updateWarnIcon swaps its trailing drawable between warn_check
   * and warn_no.
   */
  @BindView(R.id.main_warn_more)
  TextView tvWarnMore;

  /**
   * Used when the first visible float-window entry has type "1" and this instrument's alias
   * symbol. Its bounds are set in onViewCreated because setCompoundDrawables draws with the
   * drawable's existing bounds.
   */
  @BindDrawable(R.drawable.dingpan_alert_on)
  Drawable warn_check;

  @BindDrawable(R.drawable.dingpan_alter_off)
  Drawable warn_no;

  private ExceptionGroupAdapter exceptionAdapter;

  /**
   * A single shared instance with 20f spacing. onViewCreated removes it before adding it, so it is
   * never attached twice to the list.
   */
  private SpaceItemDecoration itemDecoration = new SpaceItemDecoration(20f);

  private Futures futures;

  /**
   * Built in onCreate as cateName + "/" + the futures name; for example, "A" and "B" give "A/B".
   * It is passed to the tabs, charts, dialogs and logs as the referer path, so it must exist
   * before onViewCreated.
   */
  private String extraPath;

  /**
   * Rebuilt from scratch on every onViewCreated; the pager adapter holds this same list.
   */
  private List<Fragment> tabFragments;

  private String cateName;

  /**
   * Set in onAttach only when the parent fragment implements ScrollCallback; otherwise it stays
   * null and the listener skips the calls.
   */
  private ScrollCallback scrollCallback;

  /**
   * Set each time the page becomes visible and read by reportStayTime when it becomes invisible.
   */
  private long startTime;

  /**
   * Keeps the navigation report in onSupportVisible to the first time this instance becomes
   * visible.
   */
  private int reportedCount = 0;

  /**
   * The shadow appears only when scrolling down with scrollY at or past the footer's Y, and hides
   * only when scrolling up while above it; an unchanged scrollY does nothing. For example, with
   * the footer at 800, moving from 780 to 810 shows it and moving from 810 to 790 hides it.
   */
  private NestedScrollView.OnScrollChangeListener scrollListener = (NestedScrollView v,
      int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
    if (scrollY > oldScrollY && scrollY >= mVgFooter.getY()) {
      mHeaderShadowView.setVisibility(View.VISIBLE);
      if (scrollCallback != null) {
        scrollCallback.onHeaderShadowShown();
      }
    }

    if (scrollY < oldScrollY && scrollY < mVgFooter.getY()) {
      mHeaderShadowView.setVisibility(View.GONE);
      if (scrollCallback != null) {
        scrollCallback.onHeaderShadowHidden();
      }
    }
  };

  /**
   * The last alert percentage from showIncreasePercent, passed to FloatWindowPromptDialog; it
   * stays 0 until the first update.
   */
  private float progress = 0.0f;

  /**
   * Stores the instrument under "futures" and the parent category name under "parentCateName";
   * onCreate reads both keys back, so instances must come from here.
   */
  public static DingPanChildFragment newInstance(Futures item, String cateName) {
    DingPanChildFragment fragment = new DingPanChildFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("futures", item);
    bundle.putString("parentCateName", cateName);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments must be non-null, which holds only for instances built by newInstance.
    futures = (Futures) getArguments().getSerializable("futures");
    cateName = getArguments().getString("parentCateName");
    tabFragments = new ArrayList<>();
    presenter = new FuturesKlinePresenter(this, futures);
    floatWindowPresenter = new FloatWindowPresenterImpl(this);
    // Sets the visibility delegate's mInvisibleWhenLeave field to false through reflection; if
    // there is no delegate, this step is skipped.
    VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
    if (delegate != null) {
      ReflectUtils.reflect(delegate).field("mInvisibleWhenLeave", false);
    }
    // Computed here, before onViewCreated, because the tab fragments and the TabRadioGroup receive
    // it there.
    extraPath = cateName + "/" + futures.getName();
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    // Besides keeping the callback, tells the parent at once that the shadow is hidden, so the
    // parent starts from the hidden state.
    if (getParentFragment() instanceof ScrollCallback) {
      scrollCallback = (ScrollCallback) getParentFragment();
      scrollCallback.onHeaderShadowHidden();
    }
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // Replays the listener with oldScrollY 0 so the shadow matches the current scroll position.
    // Because scrollY is never below 0, only the "show" branch can fire here.
    scrollListener.onScrollChange(mScrollView, 0, mScrollView.getScrollY(), 0, 0);
    presenter.onShow();
    // The stay-time window starts here and ends in onSupportInvisible.
    startTime = System.currentTimeMillis();
    if (imgBg != null) {
      imgBg.startValueAnimation();
    }
    // Reports once per instance with the first tab's title. That tab is the order tab when
    // show_order is non-zero, and the news-flash tab otherwise.
    if (futures != null && reportedCount <= 0) {
      StatisticsReporter.reportNavigationBlockClick(1, "会员页", "会员页",
          mViewPager.getAdapter().getPageTitle(0).toString(), 7, cateName + "|" + futures.getName());
      reportedCount++;
    }
  }

  @Override
  public int getType() {
    // The layout resource this fragment's view is built from.
    return R.layout.fxpanel_fragment_dingpan_child;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // Starts watching before updateWarnIcon reads the store further down.
    floatWindowPresenter.watchSpChanges();
    // Bounds must be set because setCompoundDrawables does not size drawables itself; with empty
    // bounds the icon would not show.
    warn_check.setBounds(0, 0, warn_check.getIntrinsicWidth(), warn_check.getIntrinsicHeight());
    warn_no.setBounds(0, 0, warn_no.getIntrinsicWidth(), warn_no.getIntrinsicHeight());
    //保证修改点的z值
    ViewCompat.setZ(mHeaderShadowView, Float.MAX_VALUE);
    mScrollView.setOnScrollChangeListener(scrollListener);

    mRvCalendar.setLayoutManager(new LinearLayoutManager(getActivity()));
    exceptionAdapter = new ExceptionGroupAdapter(new ArrayList<>());
    mRvExceptionGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRvExceptionGroup.setAdapter(exceptionAdapter);
    // Removed first so the shared decoration is never added twice to the same RecyclerView.
    mRvExceptionGroup.removeItemDecoration(itemDecoration);
    mRvExceptionGroup.addItemDecoration(itemDecoration);

    // Cleared so a second view creation on the same instance does not duplicate tabs.
    tabFragments.clear();
    // The order tab is added, and placed first, only when show_order is non-zero, so the pager has
    // either three or four tabs.
    if (futures.getShow_order() != 0) {
      tabFragments.add(TabOrderFragment.newInstance(futures.getAlias_symbol()));
    }
    tabFragments.add(TabNewsFlashFragment.newInstance(futures, extraPath));
    tabFragments.add(TabNewsFragment.newInstance(futures, extraPath));
    tabFragments.add(TabViewpointFragment.newInstance(futures, extraPath));

    mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), tabFragments));

    mRgTab.setCateName(cateName);
    mRgTab.setFutures(futures);
    mRgTab.setExtraPath(extraPath);
    mRgTab.bindViewPager(mViewPager);

    // Posted so it runs after layout, when both heights are known; for example, a 1600px scroll
    // view with a 120px tab bar gives the pager 1480px.
    mRgTab.post(new Runnable() {
      @Override
      public void run() {
        mViewPager.setHeight(mScrollView.getHeight() - mRgTab.getHeight());
      }
    });

    updateWarnIcon();

    // Logs the code and this button's label with log type 3 under extraPath, then opens the prompt
    // with the current progress.
    tvWarnMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Map<String, String> m = new HashMap<>();
        m.put("code", futures.getAlias_symbol());
        m.put("type", "点击机会警报按钮");
        SessionModule.instance().sendLog(m, (byte) 3, Collections.singletonList(extraPath));
        new FloatWindowPromptDialog(getActivity(),
            futures.getName(), progress, futures.getAlias_symbol(), extraPath, cateName).show();
      }
    });

    // Same as the alert button: logs with the image's label, then opens the same prompt.
    mDashBoard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Map<String, String> m = new HashMap<>();
        m.put("code", futures.getAlias_symbol());
        m.put("type", "点击机会警报图片");
        SessionModule.instance().sendLog(m, (byte) 3, Collections.singletonList(extraPath));
        new FloatWindowPromptDialog(getActivity(),
            futures.getName(), progress, futures.getAlias_symbol(), extraPath, cateName).show();
      }
    });
  }

  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
    // Ends the stay window that began in onSupportVisible, before polling stops.
    reportStayTime();
    if (imgBg != null) {
      imgBg.stopValueAnimation();
    }
    // Stops presenter updates while hidden; onShow in onSupportVisible resumes them.
    presenter.cancelPolling();
  }

  /**
   * Splits the alias symbol on a literal dot (escaped as a regex) into code and exchange; for
   * example, "X.Y" gives "X" and "Y". Any exception while sending, including a missing second
   * part, is swallowed.
   */
  private void reportStayTime() {
    String[] ary = futures.getAlias_symbol().split("\\.");
    if (futures == null && ary.length != 2) {
      return;
    }
    try {
      List<String> extra = new ArrayList<>();
      extra.add("会员");
      extra.add("盯盘神器");
      SessionModule.instance()
          .sendLogSelectTimeWithMarketPaths(futures.getName(), ary[0], ary[1], "market", startTime,
              extra);
    } catch (Exception e) {
      /* ignore */
    }
  }

  /**
   * Issues three presenter requests in this order: the category for today's date with the
   * comma-joined tag ids, a refresh, and the category for the plain symbol. It runs from
   * showEmptyState and onSuccess.
   */
  private void loadData() {
    presenter.selectCategoryWithCode(DateUtils.today(), joinWithComma(futures.getTag_ids()));
    presenter.refresh();
    presenter.selectCategory(futures.getSymbol());
  }

  /**
   * Joins with commas and trims the trailing one; for example, ["3","7"] gives "3,7" and an empty
   * list gives "". A null list throws on the for-each.
   */
  private String joinWithComma(List<String> tagIds) {
    StringBuilder builder = new StringBuilder();
    for (String tagId : tagIds) {
      builder.append(tagId).append(",");
    }
    if (builder.length() > 0) {
      builder.delete(builder.length() - 1, builder.length());
    }
    return builder.toString();
  }

  @Override
  public void onDestroy() {
    // Polling is cancelled here as well as in onSupportInvisible, and the float-window
    // subscriptions are released before the superclass tears down.
    presenter.cancelPolling();
    floatWindowPresenter.clearDisposables();
    if (imgBg != null) {
      imgBg.stopValueAnimation();
    }
    super.onDestroy();
  }

  /**
   * Handles seven views. The header card opens the market detail screen; each of the six intro
   * views opens an InstructionDialog with its own title and content strings and logs its own
   * function label.
   */
  @OnClick({
      R.id.category_card_view,
      R.id.iv_futures_intro,
      R.id.vg_firmoffer_intro,
      R.id.vg_transaction_intro,
      R.id.vg_sentiment_intro,
      R.id.vg_warn_intro,
      R.id.vg_viewpoint_intro,
  })
  public void onClick(View v) {
    if (v.getId() == R.id.category_card_view) {
      try {
        // StringUtils.split breaks the alias on "."; for example, "X.Y" gives [X, Y]. An alias
        // without a dot leaves array[1] out of range, and the catch below only prints the error,
        // so no navigation happens.
        String[] array = StringUtils.split(futures.getAlias_symbol(), ".");
        Log.i(TAG, "array: " + Arrays.toString(array));
        String code = array[0];
        String exchange = array[1];
        StatisticsReporter.reportButtonEventWithSource("会员页", "会员页",
            cateName + "|" + futures.getName(), code, exchange, "");
        // Opens market detail with code, exchange, the referer path and a statistics path built
        // from the category and the instrument name.
        ARouter.getInstance()
            .build("/kline/MarketDetailActivity")
            .withString("code", code)
            .withString("exchange", exchange)
            .withString(ReferTrack.REFERER_KEY, extraPath)
            .withString("JStatisticPath", "会员页|内容块|" + cateName + "|" + futures.getName() + "|功能块")
            .navigation();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (v.getId() == R.id.iv_futures_intro) {
      showInstructionDialog(R.string.fxpanel_dialog_futures_title, R.string.fxpanel_dialog_futures_content);
      SessionModule.instance().sendLogSelectFunc("点击品种说明", Collections.singletonList(extraPath));
    } else if (v.getId() == R.id.vg_firmoffer_intro) {
      showInstructionDialog(R.string.fxpanel_dialog_firmoffer_title, R.string.fxpanel_dialog_firmoffer_content);
      SessionModule.instance().sendLogSelectFunc("点击订单比指标说明", Collections.singletonList(extraPath));
    } else if (v.getId() == R.id.vg_transaction_intro) {
      showInstructionDialog(R.string.fxpanel_dialog_transaction_title, R.string.fxpanel_dialog_transaction_content);
      SessionModule.instance().sendLogSelectFunc("点击COMEX成交量指标说明", Collections.singletonList(extraPath));
    } else if (v.getId() == R.id.vg_sentiment_intro) {
      showInstructionDialog(R.string.fxpanel_dialog_sentiment_title, R.string.fxpanel_dialog_sentiment_content);
      SessionModule.instance().sendLogSelectFunc("点击多空情绪指标说明", Collections.singletonList(extraPath));
    } else if (v.getId() == R.id.vg_warn_intro) {
      showInstructionDialog(R.string.fxpanel_dialog_warn_title, R.string.fxpanel_dialog_warn_content);
      SessionModule.instance().sendLogSelectFunc("点击机会警报指标说明", Collections.singletonList(extraPath));
    } else if (v.getId() == R.id.vg_viewpoint_intro) {
      showInstructionDialog(R.string.fxpanel_dialog_viewpoint_title, R.string.fxpanel_dialog_viewpoint_content);
      SessionModule.instance().sendLogSelectFunc("点击机构观点指标说明", Collections.singletonList(extraPath));
    }
  }

  /**
   * Shows the dialog through the fragment manager that hosts this fragment, with an empty tag.
   */
  private void showInstructionDialog(int title, int content) {
    InstructionDialog dialog = InstructionDialog.newInstance(getString(title), getString(content));
    dialog.show(getFragmentManager(), "");
  }

  @Override
  public void showCalendar(List<DetailData> list) {
    // An empty list leaves the calendar as it was; a non-empty list gets a new adapter each call.
    if (list.size() > 0) {
      CalendarDataAdapter adapter = new CalendarDataAdapter(list);
      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // The event name comes from the clicked row's tv_content text, or "" when the row has
          // none.
          TextView tv = view.findViewById(R.id.tv_content);
          String eventName = tv != null ? tv.getText().toString() : "";
          HashMap<String, Object> params = new HashMap<>();
          params.put("name", eventName);

          // The referer is set before the event is sent and before the web page opens.
          SessionUtil.setEBREFERER(extraPath);
          EventReporter.EventBuilder eventBuilder = new EventReporter.EventBuilder()
              .setPath(StatisticsReporter.appendSuffix("会员页", ""))
              .setPageName("会员页")
              .setModuleName("内容块|" + cateName + "|" + futures.getName())
              .setOperateName(1)
              .setOperateType("日历")
              .setOperateObject(null)
              .setOperateParams(params);
          eventBuilder.send();

          String jStatisticPath = "会员页|内容块|" + cateName + "|" + futures.getName();
          // Opens the clicked item's detail URL from the captured list, indexed by the adapter
          // position.
          ARouter.getInstance()
              .build("/app/WebActivity")
              .withString("url", list.get(position).getDetail_url())
              .withBoolean("noTitle", true)
              .withString("JStatisticPath", jStatisticPath)
              .navigation();
        }
      });
      mRvCalendar.setVisibility(View.VISIBLE);
      mRvCalendar.setAdapter(adapter);
    }
  }

  @Override
  public void showWarning(String title, String content) {

  }

  /**
   * Fills the header from the quote. The code shown is the alias symbol's part before its first
   * dot, and the price and change are formatted with decimalDigit places.
   */
  @Override
  @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
  public void showFutures(Futures futures, AdvancedQuote quote, OHLCEntity lineData, int decimalDigit) {
    mTvCategoryName.setText(futures.getName());
    mTvCategoryPrice.setText(AdvancedQuote.formatOHLC(quote.iCurPrice, decimalDigit));
    mTvCategoryCode.setText(futures.getAlias_symbol().split("\\.")[0]);
    if (quote.iRiseFallPercent > 0) {
      mTvIncreasePercent.setText(AdvancedQuote.formatPer(quote.iRiseFallPercent));
    } else if (quote.iRiseFallPercent == 0) {
      mTvIncreasePercent.setText(AdvancedQuote.formatPer(quote.iRiseFallPercent));
    } else {
      mTvIncreasePercent.setText(AdvancedQuote.formatPer(quote.iRiseFallPercent));
    }

    if (quote.iRiseFall > 0) {
      mTvIncreasePrice.setText(AdvancedQuote.formatAmount(quote.iRiseFall, decimalDigit));
    } else if (quote.iRiseFall == 0) {
      mTvIncreasePrice.setText(AdvancedQuote.formatAmount(quote.iRiseFall, decimalDigit));
    } else {
      mTvIncreasePrice.setText(AdvancedQuote.formatAmount(quote.iRiseFall, decimalDigit));
    }
    // Colour follows the change percent rounded to two places, so a value like 0.004 rounds to 0
    // and gives white. A rise uses the red value and a fall the green, and the two swap when
    // isRiseFallNormal is false.
    double per = NumberUtils.round((double) quote.iRiseFallPercent, 2);
    String normalRed = "#FFFE5E57";
    String normalGreen = "#FF1AB47F";
    String textRedColor;
    String textGreenColor;
    if (RiseFallColors.isRiseFallNormal()) {
      textRedColor = normalRed;
      textGreenColor = normalGreen;
    } else {
      textRedColor = normalGreen;
      textGreenColor = normalRed;
    }
    if (per > 0) {
      mTvCategoryPrice.setTextColor(Color.parseColor(textRedColor));
      mTvIncreasePercent.setTextColor(Color.parseColor(textRedColor));
      mTvIncreasePrice.setTextColor(Color.parseColor(textRedColor));
    } else if (per < 0) {
      mTvCategoryPrice.setTextColor(Color.parseColor(textGreenColor));
      mTvIncreasePercent.setTextColor(Color.parseColor(textGreenColor));
      mTvIncreasePrice.setTextColor(Color.parseColor(textGreenColor));
    } else {
      mTvCategoryPrice.setTextColor(Color.parseColor("#ffffff"));
      mTvIncreasePercent.setTextColor(Color.parseColor("#ffffff"));
      mTvIncreasePrice.setTextColor(Color.parseColor("#ffffff"));
    }

    // The intro icon appears only after the first quote has been shown.
    mIvCategoryIntro.setVisibility(View.VISIBLE);
  }

  @Override
  public void showExpectations(List<ExpectationGroup> list) {
    // An empty list leaves the section as it was. Lists longer than 5 show their first 5 items
    // with a toggle footer. For example, 8 items show 5; a click shows all 8, and a second click
    // returns to 5 and scrolls to the review section.
    if (list.size() > 0) {
      mVgViewpoint.setVisibility(View.VISIBLE);
      final int COLLAPSED_SIZE = 5;
      List<ExpectationGroup> displayList;

      if (list.size() > COLLAPSED_SIZE) {
        displayList = new ArrayList<>();
        for (int i = 0; i < COLLAPSED_SIZE; i++) {
          displayList.add(list.get(i));
        }
        // Earlier footers are removed so repeated calls never stack more than one footer.
        exceptionAdapter.removeAllFooterView();
        int footerViewId = R.layout.fxpanel_item_list_exception_footer;
        View footerView = LayoutInflater.from(getActivity()).inflate(footerViewId,
            mRvExceptionGroup, false);
        TextView tvFooterText = footerView.findViewById(R.id.tv);
        ImageView ivFooterIcon = footerView.findViewById(R.id.iv);
        // The footer listener captures both the collapsed list and the full list from this call.
        List<ExpectationGroup> collapsedList = displayList;
        footerView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //展开
            if (exceptionAdapter.getData().size() <= COLLAPSED_SIZE) {
              tvFooterText.setText("收起");
              ivFooterIcon.setImageResource(R.drawable.fxpanel_ic_shrink);
              exceptionAdapter.setNewData(list);

              SessionModule.instance().sendLogSelectFunc("点击机构观点加载更多",
                  Collections.singletonList(extraPath));
            } else {
              //恢复
              exceptionAdapter.setNewData(collapsedList);
              tvFooterText.setText("展开更多");
              ivFooterIcon.setImageResource(R.drawable.fxpanel_ic_expand);
              // Deferred by posting so the scroll runs after the adapter has reloaded the shorter
              // list.
              mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                  mScrollView.smoothScrollTo(0, mVgReview.getTop());
                }
              }, 0);
              SessionModule.instance().sendLogSelectFunc(
                  "点击机构观点收起",
                  Collections.singletonList(extraPath));
            }
          }
        });
        exceptionAdapter.addFooterView(footerView);
      } else {
        // Short lists drop any old footer and are shown as a copy.
        exceptionAdapter.removeAllFooterView();
        displayList = new ArrayList<>(list);
      }
      exceptionAdapter.setNewData(displayList);
    }
  }

  /**
   * Offers for any other symbol are ignored. show_firm_bargain selects the labels: 1 shows head
   * counts, 2 shows percentages, and 0 keeps the section from being made visible while the chart
   * is still filled.
   */
  @Override
  public void showFirmOffer(FirmOffer offer, String symbol) {
    if (symbol.equals(futures.getAlias_symbol())) {
      if (futures.getShow_firm_bargain() != 0) {
        //0为不显示此数据
        mVgFirmOffer.setVisibility(View.VISIBLE);
      }

      FirmOffer.Data buy = offer.getBuy();
      int buyNumbers = NumberUtils.toInt(buy.getNumbers());
      FirmOffer.Data sell = offer.getSell();
      int sellNumbers = NumberUtils.toInt(sell.getNumbers());

      // The long share in percent; for example, 30 buyers and 10 sellers give 30 / 40 * 100 = 75.
      float percent = (buyNumbers * 1f) / (buyNumbers + sellNumbers) * 100;

      // With no participants on either side, the empty view replaces the ring.
      if (buyNumbers == 0 && sellNumbers == 0) {
        mRingChart.setVisibility(View.INVISIBLE);
        mChartDataEmptyView.setVisibility(View.VISIBLE);
      } else {
        mRingChart.setVisibility(View.VISIBLE);
        mChartDataEmptyView.setVisibility(View.INVISIBLE);
      }

      //设置红色图表
      CompleteRingChart.ChartBean redBean = new CompleteRingChart.ChartBean();
      //1是人数,2是百分比,0是不显示
      if (futures.getShow_firm_bargain() == 1) {
        redBean.label = NumberUtils.formatDecimal(buy.getNumbers(), 0);
        redBean.unit = " 人做多";
      } else if (futures.getShow_firm_bargain() == 2) {
        redBean.label = NumberUtils.formatDecimal(percent, 2, true) + "%";
        redBean.unit = " 做多";
      }
      redBean.orderCount = NumberUtils.formatDecimal(buy.getLots(), 2);
      redBean.averagePrice = NumberUtils.formatDecimal(buy.getAvg_price(), 2);
      mRingChart.setRedBean(redBean);

      //设置绿色图表
      CompleteRingChart.ChartBean greenBean = new CompleteRingChart.ChartBean();
      if (futures.getShow_firm_bargain() == 1) {
        greenBean.label = NumberUtils.formatDecimal(sell.getNumbers(), 0);
        greenBean.unit = " 人做空";
      } else if (futures.getShow_firm_bargain() == 2) {
        // The short label is the remainder; 75 long gives 25.
        greenBean.label = NumberUtils.formatDecimal(100 - percent, 2, true) + "%";
        greenBean.unit = " 做空";
      }
      greenBean.orderCount = NumberUtils.formatDecimal(sell.getLots(), 2);
      greenBean.averagePrice = NumberUtils.formatDecimal(sell.getAvg_price(), 2);
      mRingChart.setGreenBean(greenBean);

      mRingChart.setProgress(percent);

      //中间显示占比较大一方的百分比
      float shownPercent = percent >= 50 ? percent : 100 - percent;

      // Two lines: the percentage at 28sp over the side label at 12sp.
      SpanUtils spannable = new SpanUtils()
          .append(NumberUtils.formatDecimal(shownPercent, 2, true) + "%\n")
          .setTextSize(DensityUtils.spToPx(28))
          .append(percent >= 50 ? "做多" : "做空")
          .setTextSize(DensityUtils.spToPx(12));

      mRingChart.setText(spannable.build());
    }
  }

  @Override
  public void showBarChartData(List<BarChart.BarData> list) {
    // An empty list is ignored. Otherwise the section is shown and the chart gets its referer path
    // before the full data set, which it replaces.
    if (list.size() > 0) {
      mVgTransaction.setVisibility(View.VISIBLE);
      mBarChart.setCateName(extraPath);
      mBarChart.setData(list);
      Log.v(TAG, "showTradingData: " + list.get(list.size() - 1).value);
    }
  }

  @Override
  public void showBarChart(BarChart.BarData data) {
    // Adds or updates one bar incrementally, without touching section visibility.
    mBarChart.setCateName(extraPath);
    mBarChart.addOrUpdate(data);

  }

  @Override
  public void showLineChart(LineChart.DataPoint data, int decimalDigits) {

    Log.i(TAG, "updateOrAddLineChartData: " + data.value + ", " + data.time);
    mLineChart.setCateName(extraPath);
    // Adds or updates one point on the series that showKline sets.
    mLineChart.addOrUpdatePoint(data, decimalDigits);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void showCategoryPrice(float practice, String symbol) {
    // Updates for other instruments are dropped.
    if (!symbol.equals(futures.getAlias_symbol())) {
      //证明不是当前联和的品种
      return;
    }
    mVgSentiment.setVisibility(View.VISIBLE);
    // practice is the long share, and the short share is its complement; for example, 62.5 shows
    // 62.50 long and 37.50 short.
    mBidBarChart.setProgress(practice);
    mTvSentimentRedValue.setText("看多" + NumberUtils.formatDecimal(practice, 2) + "%");
    mTvSentimentGreenValue.setText("看空" + NumberUtils.formatDecimal(100 - practice, 2) + "%");
  }

  @Override
  public void showIncreasePercent(float percent, String symbol) {
    if (!symbol.equals(futures.getAlias_symbol())) {
      //证明不是当前联和的品种
      return;
    }
    // Besides the dashboard, the value is stored for the alert prompt and picks the background:
    // below 30 green, from 30 up to below 60 orange, and 60 or more red; for example, 45 gives
    // orange.
    mVgWarn.setVisibility(View.VISIBLE);
    progress = percent;
    mDashBoard.setProgress(percent);
    if (percent < 30) {
      imgBg.setImageDrawable(imgBg.getDrawableGreenHalf());
    } else if (percent >= 30 && percent < 60) {
      imgBg.setImageDrawable(imgBg.getDrawableOrgHalf());
    } else {
      imgBg.setImageDrawable(imgBg.getDrawableRedHalf());
    }
  }

  @Override
  public void showKline(List<OHLCEntity> list) {
    mVgReview.setVisibility(View.VISIBLE);
    System.currentTimeMillis();
    List<LineChart.DataPoint> entities = new ArrayList<>();
    // Each candle's close becomes a point, with its Unix time in seconds multiplied by 1000 into
    // milliseconds.
    for (OHLCEntity kline : list) {
      LineChart.DataPoint entity = new LineChart.DataPoint(kline.getClose(), kline.getUnixTime() * 1000L);
      entities.add(entity);
    }

    mLineChart.setCateName(extraPath);
    // Replaces the whole series, whereas showLineChart adds single points to it.
    mLineChart.setData(entities);
    mLineChart.setOnClickListener(new LineChart.PointClickListener() {
      @Override
      public void onPointClick(LineChart.DataPoint point) {
        Log.i(TAG, "onClick: " + point);

        // Formatting with only the date and then re-parsing drops the time of day, so start is the
        // point's day at 00:00:00.
        String start = DateUtils.formatTime(point.time, "yyyy-MM-dd");
        start = DateUtils.reformatDate(start, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");

        // end is 23:59:59 on the same day in the default time zone, so the dialog covers the whole
        // calendar day of the clicked point.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(point.time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        String end = DateUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        NewsFlashDialog dialog = NewsFlashDialog.newInstance(futures, start, end, extraPath);
        // The dialog is hosted by this fragment's child fragment manager.
        dialog.show(getChildFragmentManager(), "");
      }
    });
  }

  @Override
  public void showEmptyState() {
    // Reloads the instrument first and then issues the three requests in loadData.
    presenter.loadFutures();
    loadData();
  }

  @Override
  public void refresh() {
    // Called by the float-window presenter so the alert icon follows the store.
    updateWarnIcon();
  }

  private void updateWarnIcon() {
    // Only the first visible entry is checked. The "on" icon needs its type to be "1" and its
    // alias symbol to equal this instrument's; anything else, including an empty list, gives the
    // "off" icon.
    List<FloatWindowBean> list = FloatWindowStore.getVisibleList();

    if (list.size() > 0 && "1".equals(list.get(0).getType()) && futures.getAlias_symbol().equals(
        list.get(0).getAlias_symbol())) {
      tvWarnMore.setCompoundDrawables(null, null, warn_check, null);
    } else {
      tvWarnMore.setCompoundDrawables(null, null, warn_no, null);
    }
  }

  /** The page's retry: loads the data again. */
  @Override
  public void onSuccess() {
    loadData();
  }

  public void showProgress() {
    // no-op
  }

  @Override
  public void onQuoteVerified(boolean verified) {
    // no-op
  }

  /**
   * Implemented by the parent fragment to mirror the header shadow; "hidden" is also sent on
   * attach.
   */
  public interface ScrollCallback {
    void onHeaderShadowShown();

    void onHeaderShadowHidden();
  }
}
