/*
 * Shows a swipeable stack of keyword cards passed in through the launching intent. onCreate reads
 * the list, configures a stack that only swipes left, and asks the presenter to load details for
 * the joined ids. The presenter answers through showKeywords, which builds the adapter and fills
 * the position indicator. Card callbacks then keep the current-position label in step with the
 * stack. Tapping the backdrop or the close icon finishes the page.
 */
package com.nordevan.lgd.biz.keyword.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.keyword.KeywordContract;
import com.nordevan.lgd.biz.keyword.KeywordPresenter;
import com.nordevan.lgd.biz.keyword.adapter.CardStackAdapter;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.view.cardstackview.CardStackLayoutManager;
import com.nordevan.lgd.biz.view.cardstackview.CardStackListener;
import com.nordevan.lgd.biz.view.cardstackview.CardStackView;
import com.nordevan.lgd.biz.view.cardstackview.Direction;
import com.nordevan.lgd.biz.view.cardstackview.StackFrom;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/app/KnowledgeActivity")
public class KnowledgeActivity extends BaseImmerseActivity implements KeywordContract.ListView2, CardStackListener {

    private static final String TAG = "KnowledgeActivity";
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.csv_knowledge)
    CardStackView cardStackView;
    @BindView(R.id.tv_cur)
    TextView tvCur;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.layout_indicator)
    LinearLayout layoutIndicator;

    private KeywordContract.Presenter presenter;
    private CardStackAdapter adapter;
    private List<Keyword> keywords;

    /**
     * Callers supply the keyword list under the extra "data", which onCreate reads back; the
     * statistic path travels under "JStatisticPath".
     */
    public static void start(Context context, ArrayList<Keyword> data,String statisticPath) {
        Intent intent = new Intent(context, KnowledgeActivity.class);
        intent.putParcelableArrayListExtra("data", data);
        intent.putExtra("JStatisticPath", statisticPath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created before onCreate's early return, so it is non-null here even when no
        // keywords arrived.
        presenter.clearDisposables();
    }

    @Override
    protected String getStatisticPath() {
        return super.getStatisticPath();
    }

    @Override
    protected int getEnterAnim() {
        return R.anim.knowledge_fade_in;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.knowledge_fade_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new KeywordPresenter(this);
        MobclickAgent.onEvent(this, "MobClickEvent_flash_card_num");
        // An empty or absent list returns before any layout manager is set, so the stack stays
        // empty and no detail load is requested.
        keywords = getIntent().getParcelableArrayListExtra("data");
        if (keywords == null || keywords.size() == 0) {
            return;
        }
        CardStackLayoutManager manager = new CardStackLayoutManager(this, this);
        // Cards stack from the right and only a left swipe dismisses one.
        manager.setStackFrom(StackFrom.Right);
        manager.setDirections(Arrays.asList(Direction.Left));
        List<Long> ids = new ArrayList<>();
        for (Keyword keyword : keywords) {
            ids.add(keyword.getId());
        }
        // Caps visible cards at three: 5 keywords show 3, 2 keywords show 2.
        manager.setVisibleCount(Math.min(3, ids.size()));
        cardStackView.setLayoutManager(manager);

        // Ids are sent as one comma-separated string, e.g. ids 12 and 7 become "12,7".
        presenter.loadKeywordDetail(StringUtils.join(ids, ","));

    }

    @OnClick({R.id.iv_close})
    public void clickClose() {
        SessionModule.instance().sendLog("点击X返回", (byte) 3);
        finish();
    }

    /**
     * The root view is the tappable backdrop, so a tap outside the cards closes the page without
     * the log sent by clickClose.
     */
    @OnClick(R.id.root)
    public void clickRoot(View view) {
        finish();
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {
        Log.i(TAG, "onCardDragging: ");
    }

    @Override
    public void onCardSwiped(Direction direction) {
        Log.i(TAG, "onCardSwiped: ");
        Logger.d("onCardSwiped:");
    }

    @Override
    public void onCardRewound() {
        Log.i(TAG, "onCardRewound: ");
    }

    @Override
    public void onCardCanceled() {
        Log.i(TAG, "onCardCanceled: ");
        Logger.d("onCardCanceled: " + adapter.getItemCount());
    }

    @Override
    public void onCardAppeared(View view, int position) {
        Log.i(TAG, "onCardAppeared: ");
        // position is zero-based while the label is one-based: the first card shows "1". adapter
        // is assigned only in showKeywords.
        if (position < adapter.getItemCount()) {
            tvCur.setText(String.valueOf(position + 1));
        }
    }

    @Override
    public void onCardDisappeared(View view, int position) {
        Log.i(TAG, "onCardDisappeared: ");
        Logger.d("onCardDisappeared:" + position + " " + adapter.getItemCount());
    }

    @Override
    public void showKeywords(List<Keyword> keywords) {
        Log.i(TAG, "setNewData: ");
        // The adapter uses the list delivered by the presenter, which shadows the keywords field
        // read from the intent. The total label is taken from this loaded list.
        adapter = new CardStackAdapter(keywords, getStatisticPath(),
                "", getPackageName());
        cardStackView.setAdapter(adapter);
        layoutIndicator.setVisibility(View.VISIBLE);
        tvCur.setText("1");
        tvTotal.setText(String.valueOf(keywords.size()));
    }

    @Override
    public String getPageName() {
        return "涨知识页";
    }

    @Override
    protected String getReferer() {
        return "涨知识";
    }
}
