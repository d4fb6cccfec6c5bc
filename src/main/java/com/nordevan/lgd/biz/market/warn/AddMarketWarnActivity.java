/*
 * Screen for creating, editing or deleting a price alert on one instrument, identified by code and
 * exchange. onCreate requests a quote through the presenter. The first showQuote fixes the base
 * price and configures two linked input pairs, an upper price with its rise percentage and a lower
 * price with its fall percentage, which text watchers keep in step. The check icons pick the side.
 * Confirming turns that side's price into a fixed-point STWarn, puts a sentinel on the other side,
 * and sends it as an add or a set. An existing warn with both bounds locks the form so it can only
 * be deleted.
 */
package com.nordevan.lgd.biz.market.warn;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.biz.market.view.RangeLayout;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.biz.view.CheckImageView;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

@Route(path = "/app/AddMarketWarnActivity")
public class AddMarketWarnActivity extends BaseBackActivity implements WarnContract.AddWarnView {

    private static final String TAG = "AddMarketWarnActivity";

    /**
     * Filled by ARouter.inject in onCreate. A non-null warn means an existing alert is being
     * edited, which shows the delete button and hides the title bar's right entry.
     */
    @Autowired
    String exchange;
    @Autowired
    String code;
    @Autowired
    Warn warn;

    @BindColor(R.color.kline_data_positive_color)
    int dataPositiveColor;
    @BindColor(R.color.kline_data_normal_color)
    int dataNormalColor;
    @BindColor(R.color.kline_data_nagative_color)
    int dataNegativeColor;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_percentage)
    TextView tvPercentage;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.up_price_view)
    RangeLayout upPriceView;
    @BindView(R.id.up_range_view)
    RangeLayout upRangeView;
    @BindView(R.id.up_icon_view)
    CheckImageView upIconView;
    @BindView(R.id.down_price_view)
    RangeLayout downPriceView;
    @BindView(R.id.down_range_view)
    RangeLayout downRangeView;
    @BindView(R.id.down_icon_view)
    CheckImageView downIconView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private WarnContract.AddWarnPresenter presenter = new AddWarnPresenterImpl(this);

    /**
     * Price from the first quote; every percentage conversion divides by it, so a first price of
     * zero makes the percentages non-finite.
     */
    private float basePrice;

    private AdvancedQuote quote;

    /**
     * Only the field holding edit focus drives its partner, so programmatic updates do not bounce
     * between the pair. A base of 10 and an upper price of 11 give a 10 percent rise.
     */
    private RangeLayout.EmptyTextWatcher upPriceListener = new RangeLayout.EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (upPriceView.isEditFocused()) {
                double upPrice = upPriceView.getValue();
                double percent = (upPrice - basePrice) * 100 / basePrice;
                upRangeView.setValueAndFocus(percent, false);
            }
        }
    };

    /**
     * The fall percentage is positive below the base: a base of 10 and a lower price of 9 give 10.
     */
    private RangeLayout.EmptyTextWatcher downPriceListener = new RangeLayout.EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (downPriceView.isEditFocused()) {
                double downPrice = downPriceView.getValue();
                double percent = (basePrice - downPrice) * 100 / basePrice;
                downRangeView.setValueAndFocus(percent, false);
            }
        }
    };

    /**
     * Inverse of the upper-price watcher: a base of 10 and 5 percent give 10.5.
     */
    private RangeLayout.EmptyTextWatcher upRangeListener = new RangeLayout.EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (upRangeView.isEditFocused()) {
                double price = basePrice + basePrice * upRangeView.getValue() * 0.01;
                upPriceView.setValueAndFocus(price, false);
            }
        }
    };

    /**
     * A base of 10 and 5 percent give 9.5.
     */
    private RangeLayout.EmptyTextWatcher downRangeListener = new RangeLayout.EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (downRangeView.isEditFocused()) {
                double price = basePrice - basePrice * downRangeView.getValue() * 0.01;
                downPriceView.setValueAndFocus(price, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate so that code, exchange and warn are set before the
        // base setup and the quote request read them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, SkinUtils.getColor(R.color.base_white));

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleBar.getRightTitleView().setTextColor(SkinUtils.getColor(R.color.app_theme));
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                MarketWarnListDialog dialog = new MarketWarnListDialog();
                dialog.show(getSupportFragmentManager(), "");
            }
        });

        if (warn != null) {
            titleBar.getRightTitleView().setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            titleBar.getRightTitleView().setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        }

        tvCode.setText(code);
        // The quote comes back through showQuote.
        presenter.loadQuote(code, exchange);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_market_warn;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void showQuote(MarketDetailItem market, AdvancedQuote quote) {
        this.quote = quote;
        // A missing digit count is stored as 0 on the item, so the formatting below and
        // initPriceRanges always read a number.
        if (market.getD() == null) {
            market.setD(0);
        }
        // Only the first quote configures the inputs. Later quotes refresh the header alone,
        // leaving the base price and the user's entries untouched.
        if (updateCount <= 0) {
            initPriceRanges(market, quote);
        }
        updateCount++;

        tvName.setText(market.getName());
        tvPrice.setText(AbsQuote.formatAmount(quote.iCurPrice, market.getD()));
        tvPercentage.setText(AbsQuote.formatPer(quote.iRiseFallPercent));
        tvValue.setText(AbsQuote.formatAmount(quote.iRiseFall, market.getD()));

        int riseColor, fallColor, normalColor;
        // When the rise/fall setting is not normal, the positive and negative data colours swap
        // roles.
        if (RiseFallColors.isRiseFallNormal()) {
            riseColor = dataPositiveColor;
        } else {
            riseColor = dataNegativeColor;
        }
        if (RiseFallColors.isRiseFallNormal()) {
            fallColor = dataNegativeColor;
        } else {
            fallColor = dataPositiveColor;
        }

        normalColor = dataNormalColor;
        // The sign of the absolute change picks the colour for all three labels; zero uses the
        // normal colour.
        if (quote.iRiseFall > 0) {
            tvPrice.setTextColor(riseColor);
            tvPercentage.setTextColor(riseColor);
            tvValue.setTextColor(riseColor);
        } else if (quote.iRiseFall < 0) {
            tvPrice.setTextColor(fallColor);
            tvPercentage.setTextColor(fallColor);
            tvValue.setTextColor(fallColor);
        } else {
            tvPrice.setTextColor(normalColor);
            tvPercentage.setTextColor(normalColor);
            tvValue.setTextColor(normalColor);
        }
    }

    /**
     * Counts showQuote calls; it is read only to detect the first one.
     */
    private long updateCount;

    @Override
    public void showWarn(STWarn warn) {
        ToastUtil.show("删除成功");
        finish();
    }

    private void initPriceRanges(MarketDetailItem marketItem, AdvancedQuote quote) {
        basePrice = quote.iCurPrice;

        // 计算刻度
        int scale = 2;
        // With a digit count of 0, the price formatted with 0 digits decides the scale: a decimal
        // point in it keeps scale 2, otherwise the scale is 0. A non-zero digit count is used as
        // the scale directly, and any exception leaves the scale at 2.
        try {
            if (marketItem.getD() == 0) {
                String str = AbsQuote.formatAmount(quote.iCurPrice, marketItem.getD());
                if (str.contains(".")) {
                    scale = 2;
                } else {
                    scale = 0;
                }
            } else {
                scale = marketItem.getD();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One step is ten units of the last shown digit: scale 2 gives 0.1, and scale 0 gives 10.
        double stepValue = Math.pow(0.1, scale) * 10;

        // 配置上限价格
        upPriceView.setScale(scale);
        upPriceView.setStepValue(stepValue);
        upPriceView.setMaxValue(Float.MAX_VALUE);
        // The upper price must exceed the base by at least 0.01 percent: a base of 10 gives a
        // minimum of 10.001.
        upPriceView.setMinValue(basePrice + basePrice * 0.01 * 0.01);
        // Inputs start disabled; refreshEnabledState enables the pair whose icon is checked.
        upPriceView.setEnabled(false);
        upPriceView.setTextWatcher(upPriceListener);
        upRangeView.setTextWatcher(upRangeListener);
        upRangeView.setEnabled(false);

        // 设置下限价格
        downPriceView.setScale(scale);
        downPriceView.setStepValue(stepValue);
        // Mirror bound: a base of 10 allows a lower price of at most 9.999.
        downPriceView.setMaxValue(basePrice - basePrice * 0.01 * 0.01);
        downPriceView.setMinValue(0);
        downPriceView.setEnabled(false);
        downPriceView.setTextWatcher(downPriceListener);
        downRangeView.setTextWatcher(downRangeListener);
        downRangeView.setEnabled(false);

        // A warn with both bounds locks both icons, and a warn with only a lower bound opens on
        // the lower side. Every other case opens on the upper side.
        if (isWarnSet()) {
            upIconView.setEnabled(false);
            downIconView.setEnabled(false);
        } else if ((warn != null && NumberUtils.toDouble(warn.getStrWarnLess()) > -10000000000D)) {
            setDownIconChecked(true);
        } else {
            setUpIconChecked(true);
        }

        // 设置价格默认值
        if (warn != null) {
            double downPriceValue = NumberUtils.toDouble(warn.getStrWarnLess());
            // Values at or beyond ±1e10 count as no bound. The range watcher is removed while the
            // percent is written, so the stored price, set next, is the one the price field keeps.
            if (downPriceValue > -10000000000D) {
                double percent = (basePrice - downPriceValue) * 100 / basePrice;
                downRangeView.setTextWatcher(null);
                downRangeView.setValue(percent);
                downRangeView.setTextWatcher(downRangeListener);
                downPriceView.setValue(downPriceValue);
            } else {
                // 没有下限，设置为默认值
                downRangeView.setValue(0.2);
            }

            double upPriceValue = NumberUtils.toDouble(warn.getStrWarnMore());
            // Same handling for the upper side: a value at or above 1e10 means no upper bound.
            if (upPriceValue < 10000000000D) {
                double percent = (upPriceValue - basePrice) * 100 / basePrice;
                upRangeView.setTextWatcher(null);
                upRangeView.setValue(percent);
                upRangeView.setTextWatcher(upRangeListener);
                upPriceView.setValue(upPriceValue);
            } else {
                // 没有上限，设置为默认值
                upRangeView.setValue(0.2);
            }

        } else {
            // 没有上下限，设置为默认值
            upRangeView.setValue(0.2);
            downRangeView.setValue(0.2);
        }

        // A locked form greys out the confirm button and shows the tip.
        tvConfirm.setBackgroundColor(SkinUtils.getColor(isWarnSet() ? R.color.warn_border_invalid_color : R.color.app_theme));
        tvTips.setVisibility(isWarnSet() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_delete)
    public void onDeleteClick(View view) {
        // Does nothing for a new alert, where the delete button is hidden.
        if (warn != null) {
            presenter.deleteWarn(warn);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before every finish, including the ones after confirm and delete.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onBackPressedSupport() {
        KeyboardUtils.hideSoftInput(this);
        super.onBackPressedSupport();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick(View view) {
        // Nothing is sent before the first quote arrives or while the form is locked.
        if (quote == null || isWarnSet()) {
            return;
        }
        // Only the checked side is validated, and it is checked against the latest quote price
        // rather than the base price.
        if (upIconView.isChecked()) {
            if (upPriceView.getValue() <= quote.iCurPrice) {
                ToastUtil.show("上限价格必须大于当前价格");
                return;
            }
        } else {
            if (downPriceView.getValue() >= quote.iCurPrice) {
                ToastUtil.show("下限价格必须小于当前价格");
                return;
            }
        }

        STWarn stWarn = new STWarn();
        // Editing reuses the passed warn object, so its fields are overwritten in place.
        if (warn != null) {
            stWarn = warn;
        }
        stWarn.strCodeMarket = code + "." + exchange;
        // A missing login id falls back to 0.
        stWarn.userID = SpHelper.getInstance().getInt("loginUid", 0);

        if (upIconView.isChecked()) {
            double upPriceValue = upPriceView.getValue();
            // Prices are sent as fixed point with 6 decimals: 12.345 becomes 12345000, rounded to
            // the nearest unit. The unused side gets the ± sentinel.
            stWarn.warnMore = Math.round(upPriceValue * Math.pow(10, 6));
            stWarn.warnLess = -9999999999999999L;
        } else {
            stWarn.warnMore = 9999999999999999L;
            double downPriceValue = downPriceView.getValue();
            stWarn.warnLess = Math.round(downPriceValue * Math.pow(10, 6));
        }

        // A new warn is added and an existing one is sent through setWarn. The success toast and
        // finish follow at once, without waiting for the presenter.
        if (warn == null) {
            presenter.addWarn(stWarn);
        } else {
            presenter.setWarn(stWarn);
        }

        ToastUtil.show("设置成功");
        finish();

    }

    /**
     * Checks only the given icon and recomputes which inputs are enabled; the other icon is left
     * as it is.
     */
    public void setUpIconChecked(boolean checked) {
        upIconView.setChecked(checked);
        refreshEnabledState();
    }

    public void setDownIconChecked(boolean checked) {
        downIconView.setChecked(checked);
        refreshEnabledState();
    }

    /**
     * Clicking the icon or its label flips both icons together, so one side stays selected; clicks
     * are ignored while the form is locked.
     */
    @OnClick({R.id.up_icon_view, R.id.tv_up_label})
    public void onUpIconViewClick(View view) {
        if (isWarnSet()) {
            return;
        }
        if (upIconView.isChecked()) {
            upIconView.setChecked(false);
            downIconView.setChecked(true);
        } else {
            upIconView.setChecked(true);
            downIconView.setChecked(false);
        }
        refreshEnabledState();
    }

    /**
     * Same toggle, started from the lower side.
     */
    @OnClick({R.id.down_icon_view, R.id.tv_down_label})
    public void onDownIconViewClick(View view) {
        if (isWarnSet()) {
            return;
        }
        if (downIconView.isChecked()) {
            upIconView.setChecked(true);
            downIconView.setChecked(false);
        } else {
            upIconView.setChecked(false);
            downIconView.setChecked(true);
        }
        refreshEnabledState();
    }

    /**
     * Each price/percent pair is enabled exactly when its icon is checked.
     */
    private void refreshEnabledState() {
        if (upIconView.isChecked()) {
            upPriceView.setEnabled(true);
            upRangeView.setEnabled(true);
        } else {
            upPriceView.setEnabled(false);
            upRangeView.setEnabled(false);
        }

        if (downIconView.isChecked()) {
            downPriceView.setEnabled(true);
            downRangeView.setEnabled(true);
        } else {
            downPriceView.setEnabled(false);
            downRangeView.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is torn down.
        presenter.detach();
        super.onDestroy();
    }

    /**
     * The form is locked when the warn has both an upper bound below 1e10 and a lower bound above
     * -1e10, parsed from its string fields.
     */
    public boolean isWarnSet() {
        return warn != null && NumberUtils.toDouble(warn.getStrWarnMore()) < 10000000000D && NumberUtils.toDouble(warn.getStrWarnLess()) > -10000000000D;
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status-bar content is used unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }
}
