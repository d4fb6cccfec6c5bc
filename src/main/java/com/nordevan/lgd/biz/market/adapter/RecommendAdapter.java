/*
 * Binds a recommended-quote list with two row kinds: quote rows (type 2) that can be checked, and
 * a row (type 1) holding a check-all button and a search button. The constructor derives a
 * statistics path and page name from the refer string, and every click, long press and search
 * action sends these along with the group. Quote rows color their price and percentage text by the
 * sign of the rise/fall value, and a global setting decides which color means rise. The color
 * fields are filled by ButterKnife each time a quote row is bound, before bindQuote reads them.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.operation.MarketOpDialog;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.stickyitemdecoration.StickyHeaderHelper;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class RecommendAdapter extends BaseMultiItemQuickAdapter {

  /**
   * When true, the code column reads exchange/code, e.g. SH/600000; otherwise it shows only the
   * code.
   */
  private boolean showFullCode = false;
  /**
   * Last path segment of refer, sent as the page name with every statistics event from this list.
   */
  private String statPage = "";
  private String group;
  /**
   * Statistics path for this list; it is sent with the events and passed to the detail screen, and
   * the search screen gets it with a function-block segment added.
   */
  private String jStatisticPath;

  /**
   * Both branches compute statPage the same way and differ only in the path: a refer ending with
   * the list-page suffix gets the group appended, while any other refer, including null or empty,
   * becomes a content block key of refer, group and an empty third part.
   */
  public RecommendAdapter(String group, String refer) {
    super(new ArrayList());
    this.group = group;
    this.addItemType(2, R.layout.item_recommend);
    this.addItemType(1, R.layout.item_recommend_check);
    if (!StringUtils.isEmpty(refer) && refer.endsWith("行情列表页")) {
      this.statPage = StatisticsReporter.lastPathSegment(refer);
      this.jStatisticPath = StatisticsReporter.appendSuffix(refer, group);
    } else {
      this.statPage = StatisticsReporter.lastPathSegment(refer);
      this.jStatisticPath = StatisticsReporter.buildContentBlockKey(refer, group, "");
    }
    this.showFullCode = this.showFullCode;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Lets the sticky-header helper hook into the list once it is attached; onViewAttachedToWindow
    // does the matching per-holder setup.
    StickyHeaderHelper.setupRecyclerView(recyclerView, this, 3);
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, Object o) {
    // The cast requires every data item to be a MarketDetailItem, otherwise binding throws
    // ClassCastException.
    MarketDetailItem item = (MarketDetailItem) o;
    bindItem(baseViewHolder, item);
  }

  @Override
  public void onViewAttachedToWindow(BaseViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Runs on every attach, so recycled rows get the typeface again.
    TypefaceApplier.applyTypefaceToViewGroup(mContext, ((ViewGroup) holder.itemView));
    StickyHeaderHelper.setupViewHolder(holder, this, 3);
  }

  /**
   * These fields are filled by RecommendAdapter_ViewBinding when bindItem calls ButterKnife.bind,
   * and stay 0 until the first quote row is bound.
   */
  @BindColor(R.color.market_positive_color)
  int positiveColor;
  @BindColor(R.color.market_nagative_color)
  int nagativeColor;
  @BindColor(R.color.market_normal_color)
  int normalColor;

  protected void bindItem(BaseViewHolder helper, final MarketDetailItem item) {
    int itemType = item.getItemType();
    if (itemType == 2) {
      // Re-reads the three colors from the row's context before bindQuote uses them through
      // getRiseColor and getFallColor.
      ButterKnife.bind(this, helper.itemView);
      bindQuote(helper, item);
      // The checkbox goes to the base adapter's child-click listener; this adapter only draws the
      // checked state from isCheckOption.
      helper.addOnClickListener(R.id.img_check);
      if (item.isCheckOption()) {
        helper.setBackgroundRes(R.id.layout_market_detail,
            SkinUtils.getResId(R.drawable.biz_recommend_check_bg));
        helper.setImageResource(R.id.img_check, SkinUtils.getResId(R.drawable.biz_check));
      } else {
        helper.setImageResource(R.id.img_check, SkinUtils.getResId(R.drawable.biz_no_check));
        helper.setBackgroundRes(R.id.layout_market_detail,
            SkinUtils.getResId(R.drawable.biz_recommend_bg));
      }

      // A new listener is set on each bind so the captured item always matches the row currently
      // shown.
      helper.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ARouter
              .getInstance().build("/kline/MarketDetailActivity")
              .withString("code", item.getCode())
              .withString("exchange", item.getExchange())
              .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
              .withString("JStatisticPath", jStatisticPath)
              .withString("group", group)
              .navigation();
          // Position is 1-based from the item's index in the data, e.g. the third item reports 3;
          // an item no longer in the list gives indexOf -1 and reports 0.
          StatisticsReporter.reportQuoteItemClick(jStatisticPath, statPage, group, item.getCode(),
              item.getExchange(), "",
              getData().indexOf(item) + 1);
        }
      });

      helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          StatisticsReporter.reportQuoteItemEvent(jStatisticPath, statPage, group, item.getCode(),
              item.getExchange(), "",
              getData().indexOf(item) + 1);
          new MarketOpDialog(mContext, item, jStatisticPath, statPage, group).show();
          // Returning true consumes the long press, so no normal click follows when the finger is
          // lifted.
          return true;
        }
      });
    } else if (item.getItemType() == 1) {
      helper.addOnClickListener(R.id.tv_check_all);
      // The check-all button is highlighted when at least one item is checked; the loop scans the
      // whole list without stopping early.
      boolean b = false;
      List<MarketDetailItem> data = getData();
      for (MarketDetailItem detailItem : data) {
        if (detailItem.isCheckOption()) {
          b = true;
        }
      }
      if (b) {
        helper.setBackgroundRes(R.id.tv_check_all,
            SkinUtils.getResId(R.drawable.biz_all_recommend_check_bg));
        helper.setTextColor(R.id.tv_check_all, SkinUtils.getColor(R.color.white));
      } else {
        helper.setBackgroundRes(R.id.tv_check_all,
            SkinUtils.getResId(R.drawable.biz_all_recommend_bg));
        helper.setTextColor(R.id.tv_check_all, SkinUtils.getColor(R.color.biz_market_a9));
      }

      helper.itemView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The click is reported to statistics, then logged to the session with the current tab,
          // and only then does navigation start.
          StatisticsReporter.reportQuoteClickEvent(jStatisticPath, statPage, group, "功能块", "按钮", "搜索添加");
          SessionModule.instance().sendLogSelectFunc("点击添加更多",
              Arrays.asList(new String[] { SessionUtil.getTabStr() }));
          ARouter
              .getInstance()
              .build("/app/MarketSearchActivity")
              .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
              .withString("JStatisticPath",
                  StatisticsReporter.buildContentBlockKey(jStatisticPath, "功能块", ""))
              .navigation();
        }
      });
    }
  }

  public void bindQuote(BaseViewHolder helper, MarketDetailItem quote) {
    helper.setText(R.id.tv_name, quote.getName());
    if (showFullCode) {
      helper.setText(R.id.tv_code, quote.getExchange() + "/" + quote.getCode());
    } else {
      helper.setText(R.id.tv_code, quote.getCode());
    }
    helper.setText(R.id.tv_latest, quote.getStrLatest());
    helper.setText(R.id.tv_per, quote.getStrPer());

    normalColor =
        SkinUtils.getColor(R.color.base_text_color_dark);
    // A latest or open value of -1 means no quote data, and both text views fall back to the dark
    // base color.
    if (quote.getLatest() != -1 && quote.getOpen() != -1) {

      float latest = quote.getLatest();
      float close = quote.getClose();
      int upColor = getRiseColor();
      int lowColor = getFallColor();

      // Only the sign of the rise/fall value picks the color; zero uses the neutral dark color.
      if (quote.getiRiseFall() > 0) {
        helper.setTextColor(R.id.tv_per, upColor);
        helper.setTextColor(R.id.tv_latest, upColor);
      } else if (quote.getiRiseFall() < 0) {
        helper.setTextColor(R.id.tv_per, lowColor);
        helper.setTextColor(R.id.tv_latest, lowColor);
      } else {
        helper.setTextColor(R.id.tv_per, SkinUtils
            .getColor(R.color.base_text_color_dark));
        helper.setTextColor(R.id.tv_latest, SkinUtils
            .getColor(R.color.base_text_color_dark));
      }
    } else {
      helper.setTextColor(R.id.tv_per, SkinUtils
          .getColor(R.color.base_text_color_dark));
      helper.setTextColor(R.id.tv_latest, SkinUtils
          .getColor(R.color.base_text_color_dark));
    }
  }

  /**
   * If isRiseFallNormal is true, rise uses the positive color and fall the negative one; if it is
   * false, the two are swapped.
   */
  private int getRiseColor() {
    return RiseFallColors.isRiseFallNormal() ? positiveColor : nagativeColor;
  }

  private int getFallColor() {
    return RiseFallColors.isRiseFallNormal() ? nagativeColor : positiveColor;
  }
}
