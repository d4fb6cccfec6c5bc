/*
 * Runs the optional-list edit screen, where the user checks rows, selects or clears all, deletes
 * checked rows and drags rows in a table. onCreate creates the presenter, wires listeners on an
 * EditAdapter and asks the presenter for the list, which comes back through showOptional. The
 * adapter's items are the shared state: their check flags drive the select-all label and the
 * delete count, and both moving and deleting pass the list to presenter.saveOptional. Moves, item
 * changes and deletions are also logged through SessionModule with code.exchange strings.
 */
package com.nordevan.lgd.biz.market.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.adapter.EditAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.optional.OptionalContract;
import com.nordevan.lgd.biz.market.optional.OptionalPresenter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.tableview.SimpleTableAdapter;
import com.nordevan.lgd.view.tableview.SimpleTableView;
import com.nordevan.lgd.view.tableview.TableListener;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 自选编辑页
 */

public class OptionalEditActivity extends BaseBackActivity implements OptionalContract.OptionalView {

    private OptionalContract.OptionalPresenterContract presenter;

    /**
     * Tracks whether every row is checked; the check listener and clickSelAll keep it in step, and
     * it decides the select-all label.
     */
    private boolean allSelected = false;

    @BindView(R.id.rv_list)
    SimpleTableView rvOptional;
    @BindView(R.id.tv_selAll)
    TextView tvSelAll;
    @BindView(R.id.tv_del)
    TextView tvDel;
    private EditAdapter simpleTableAdapter;


    /**
     * Starts the screen and passes the statistics path under the JStatisticPath extra.
     */
    public static void launch(Context context, String JStatisticPath) {
        Intent intent = new Intent(context, OptionalEditActivity.class);
        intent.putExtra("JStatisticPath", JStatisticPath);
        context.startActivity(intent);
    }


    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected String getReferer() {
        return SessionUtil.getTabPath("行情编辑页");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_optional_edit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearDisposables();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the listeners and the fetch, because the move listener
        // and fetchOptional both call it.
        presenter = new OptionalPresenter(this);
        rvOptional.setLayoutManager(new LinearLayoutManager(this));
        simpleTableAdapter = new EditAdapter();
        simpleTableAdapter.setOnCheckChangedListener(new SimpleTableAdapter.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int cell, boolean checked) {
                // Unchecking any row while all were selected drops the select-all state, and
                // checking the last unchecked row sets it. For example, with 3 rows and 2 checked,
                // checking the third makes isAllChecked true and the label switches to 取消全选.
                if (allSelected && !checked) {
                    tvSelAll.setText("全选");
                    allSelected = false;
                } else if (!allSelected && checked && isAllChecked()) {
                    tvSelAll.setText("取消全选");
                    allSelected = true;
                }
                updateDeleteButton();
            }
        });
        simpleTableAdapter.setOnDataMovedListener(new SimpleTableAdapter.OnDataMovedListener() {
            @Override
            public void onDataMoved() {
                // Saves the whole list after each move so the new order persists.
                presenter.saveOptional(simpleTableAdapter.getItemList());
                List<String> codeList = new ArrayList<>();
                for (MarketDetailItem item : simpleTableAdapter.getItemList()) {
                    codeList.add(item.getCode() + "." + item.getExchange());
                }
            }
        });
        simpleTableAdapter.setOnCheckAndMoveListener(new TableListener() {

            @Override
            public void onCellMoved(int from, int to) {
                List<String> codeList = new ArrayList<>();
                // Logs the item now sitting at index to, with the from index as the group id
                // string: a move from 4 to 0 logs "4" with the code.exchange of row 0.
                codeList.add(simpleTableAdapter.getItem(to).getCode() + "." + simpleTableAdapter.getItem(to).getExchange());
                SessionModule.instance().sendLogFunMarketGroupId("" + from, "拖动品种", null, codeList);
            }

            @Override
            public void onItemChanged(Object o) {
                // The row arrives as Object; anything other than a MarketDetailItem would throw
                // ClassCastException here.
                MarketDetailItem item = (MarketDetailItem) o;
                List<String> codeList = new ArrayList<>();
                codeList.add(item.getCode()+ "." + item.getExchange());
                SessionModule.instance().sendLogFunMarketGroup("置顶品种", null, codeList);
            }
        });
        rvOptional.setSimpleTableAdapter(simpleTableAdapter);
        presenter.fetchOptional();
    }

    /**
     * An empty list counts as all checked, since the loop has nothing to reject.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < simpleTableAdapter.getItemCount(); i++) {
            if (!simpleTableAdapter.getItem(i).isChecked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts checked rows to set the delete label, so 2 checked rows give 删除(2); the return value
     * tells whether anything is selected.
     */
    private boolean updateDeleteButton() {
        int selected = 0;
        for (int i = 0; i < simpleTableAdapter.getItemCount(); i++) {
            if (simpleTableAdapter.getItem(i).isChecked) {
                selected++;
            }
        }
        if (selected == 0) {
            tvDel.setText("删除");
            return false;
        } else {
            tvDel.setText("删除(" + selected + ")");
            return true;
        }
    }

    @OnClick(R.id.tv_del)
    public void clickDel() {
        //删除
        if (!updateDeleteButton()) {
            // The count is recomputed first, so with nothing selected only a toast is shown and
            // the list is left as it is.
            showToast("请选择删除对象");
            return;
        }
        //过滤数据
        ListIterator<MarketDetailItem> iterator = simpleTableAdapter.getItemList().listIterator();
        // Removes checked rows through the iterator from the list that getItemList returns, which
        // avoids ConcurrentModificationException, and collects their code.exchange keys for the
        // log.
        List<String> deleteCodeList = new ArrayList<>();
        while (iterator.hasNext()) {
            MarketDetailItem item = iterator.next();
            if (item.isChecked) {
                deleteCodeList.add(item.getCode() + "." + item.getExchange());
                iterator.remove();
            }
        }
        SessionModule.instance().sendLogFunMarketGroup("删除品种", null, deleteCodeList);
        //保存
        simpleTableAdapter.notifyDataSetChanged();
        // The label goes straight back to plain 删除 because the checked rows were just removed.
        tvDel.setText("删除");
        presenter.saveOptional(simpleTableAdapter.getItemList());

        MarketRepositoryImpl.syncOptional(false);
    }

    @OnClick(R.id.tv_selAll)
    public void clickSelAll() {
        // Flips the flag instead of reading row state, then passes the new value to the table
        // before updating the label and the delete count.
        this.allSelected = !allSelected;
        rvOptional.setAllSelectedEnabled(allSelected);
        if (allSelected) {
            tvSelAll.setText("取消全选");
        } else {
            tvSelAll.setText("全选");
        }
        updateDeleteButton();
    }

    /**
     * 显示自选数据
     */
    @Override
    public void showOptional(List<MarketDetailItem> optionalList) {
        // Receives the list that the presenter delivers in answer to fetchOptional in onCreate.
        simpleTableAdapter.setItems(optionalList);
    }
}
