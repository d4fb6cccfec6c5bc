/*
 * Binds search-result quote rows in one of two layouts, chosen for all rows at once by the
 * hot-mode flag rather than per item. Each row shows name, exchange/code, an add or remove toggle
 * based on whether the quote is already in the watchlist, and price and percentage colored by the
 * sign of rise/fall. Colors are refreshed through ButterKnife on every bind before bindQuote reads
 * them.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter {
  private final int itemTypeHot = 1;
  private final int itemTypeNormal = 2;
  private boolean hotMode;


  public SearchAdapter(@Nullable List data) {
    super(data);
    this.addItemType(itemTypeHot, R.layout.view_market_search_hot_item);
    this.addItemType(itemTypeNormal, R.layout.view_market_search_item);
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, Object o) {
    MarketDetailItem item = (MarketDetailItem) o;
    bindItem(baseViewHolder, item);
  }

  @Override
  public int getItemViewType(int position) {
    // Every position returns the same type, so each item's own type is ignored.
    return hotMode ? itemTypeHot : itemTypeNormal;
  }

  public void setHotMode(boolean hot){
    this.hotMode = hot;
  }

  @BindColor(R.color.market_positive_color)
  int positiveColor;
  @BindColor(R.color.market_nagative_color)
  int nagativeColor;
  @BindColor(R.color.market_normal_color)
  int normalColor;

  protected void bindItem(BaseViewHolder helper, final MarketDetailItem item) {
    // Re-reads the three color fields from the row's context through SearchAdapter_ViewBinding
    // before bindQuote uses them.
    ButterKnife.bind(this, helper.itemView);
    helper.setText(R.id.tv_name, item.getName());
    // The code text is always set but is hidden in hot mode, and must be made visible again
    // because rows are recycled.
    helper.setText(R.id.tv_code, item.getExchange() + "/" + item.getCode());
    TextView tvCode = helper.getView(R.id.tv_code);
    if(hotMode){
      tvCode.setVisibility(View.GONE);
    }else{
      tvCode.setVisibility(View.VISIBLE);
    }

    // A quote already in the watchlist shows the remove icon with the added label; any other quote
    // shows the add icon and label.
    if (item.isOptional()) {
      helper.setImageResource(R.id.iv_add, SkinUtils.getResId(R.drawable.biz_market_search_del));
      helper.setText(R.id.tv_add, "已添加");
    } else {
      helper.setImageResource(R.id.iv_add, SkinUtils.getResId(R.drawable.biz_market_search_add));
      helper.setText(R.id.tv_add, "加自选");
    }

    // The label and the icon both report child clicks, so the handler may receive either id for
    // the same action.
    helper.addOnClickListener(R.id.tv_add);
    helper.addOnClickListener(R.id.iv_add);
    bindQuote(helper, item);
  }

  public void bindQuote(BaseViewHolder helper, MarketDetailItem quote) {
    helper.setText(R.id.tv_latest, quote.getStrLatest());
    // The percentage is wrapped in full-width parentheses.
    helper.setText(R.id.tv_per, "（" + quote.getStrPer() + "）");

    normalColor =
        SkinUtils.getColor(R.color.base_text_color_dark);
    // A latest or open value of -1 means no quote data, and both views use the dark base color.
    if (quote.getLatest() != -1 && quote.getOpen() != -1) {

      float latest = quote.getLatest();
      float close = quote.getClose();
      int upColor = getRiseColor();
      int lowColor = getFallColor();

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
   * If isRiseFallNormal is false, rise and fall swap colors, so rise shows the negative color.
   */
  private int getRiseColor() {
    return RiseFallColors.isRiseFallNormal() ? positiveColor : nagativeColor;
  }

  private int getFallColor() {
    return RiseFallColors.isRiseFallNormal() ? nagativeColor : positiveColor;
  }
}
