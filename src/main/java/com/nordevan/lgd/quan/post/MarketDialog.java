/*
 * Shows a bottom-sheet picker in which the user searches a local market table by keyword, collects
 * items into a horizontal strip, and hands the picks to a SelectionListener when the finish button
 * is tapped. Each keyword change stores the text and reschedules searchRunnable on the handler 100
 * ms later. The runnable queries the database on an IO thread, filters the rows and marks those
 * already picked, then fills searchResults on the main thread. Add, remove and delete taps keep
 * selectedItems and addedItems in step, notify both adapters and call updateSelectedState, which
 * shows or hides the strip and enables or disables finish.
 */
package com.nordevan.lgd.quan.post;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.jshare.dialog.BottomDialog;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.bean.MarketDetailItem;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Built as an RxDialogFragment; the window comes from onCreateDialog and the content from
 * onCreateView.
 */
public class MarketDialog extends RxDialogFragment {

    /**
     * Arguments are an empty Bundle. The listener is set afterwards through setListener and is not
     * part of the arguments, so a fragment recreated by the system has a null listener, and finish
     * then only dismisses.
     */
    public static MarketDialog newInstance() {
        MarketDialog fragment = new MarketDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies the window as a BottomDialog built on the host activity; the view from
        // onCreateView is placed into it.
        return new BottomDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.quan_dialog_market, container, false);
    }

    @BindView(R2.id.selected_view)
    View selectedView;
    @BindView(R2.id.rv_delete)
    RecyclerView rvDelete;
    @BindView(R2.id.et_keyword)
    EditText etKeyword;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.loading_view)
    View loadingView;
    @BindView(R2.id.tv_finish)
    TextView tvFinish;
    /**
     * Created in onViewCreated around selectedItems; the strip renders that list, so changes to it
     * appear after notifyDataSetChanged.
     */
    private HorAdapter selectedAdapter;
    private List<MarketDetailItem> searchResults = new ArrayList<>();
    /**
     * The adapter is handed searchResults itself, and searchAdapter.getData() is read as that same
     * list. Results are replaced by clearing and refilling the list in place, never by assigning a
     * new list.
     */
    private Adapter searchAdapter = new Adapter(searchResults);
    /**
     * selectedItems drives the strip and the finish button, and addedItems collects items picked
     * in this session. addedItems and removedItems are the two lists passed to the listener on
     * finish.
     */
    private List<MarketDetailItem> selectedItems = new ArrayList<>();
    private List<MarketDetailItem> addedItems = new ArrayList<>();
    private List<MarketDetailItem> removedItems = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: it fills the @BindView fields used below and attaches the text
        // watcher that calls onKeywordChanged.
        ButterKnife.bind(this, view);
        selectedAdapter = new HorAdapter(selectedItems);
        selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes selectedItems, the list the strip adapter renders.
                MarketDetailItem item = selectedItems.get(position);
                if (view.getId() == R.id.iv_delete) {
                    // Clears the flag on the first search row equal to the deleted item, so that
                    // row shows its add button again; rows compare through
                    // MarketDetailItem.equals, not identity.
                    for (MarketDetailItem result : searchResults) {
                        if (result.equals(item)) {
                            result.setSelected(false);
                            break;
                        }
                    }
                    // List.remove drops only the first equal element from each list.
                    selectedItems.remove(item);
                    addedItems.remove(item);
                    searchAdapter.notifyDataSetChanged();
                    selectedAdapter.notifyDataSetChanged();
                    updateSelectedState();
                }
            }
        });
        rvDelete.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvDelete.setAdapter(selectedAdapter);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling once the
                // keyboard is hidden.
                KeyboardUtils.hideSoftInput(v);
                return false;
            }
        });

        // The keyboard is requested 100 ms later through the handler; onDestroy removes the
        // request if it is still pending.
        handler.postDelayed(showKeyboardRunnable, 100);

        searchResults.clear();

        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter shows add_view only on unselected rows, so flipping the flag here sets
                // it to true. The item is then appended to both addedItems and selectedItems.
                if (view.getId() == R.id.add_view) {
                    MarketDetailItem item = searchAdapter.getData().get(position);
                    item.setSelected(!item.isSelected());
                    addedItems.add(item);
                    selectedItems.add(item);
                    searchAdapter.notifyDataSetChanged();
                    selectedAdapter.notifyDataSetChanged();
                    updateSelectedState();
                } else if (view.getId() == R.id.remove_view) {
                    // Mirrors the strip's delete path, but the row comes straight from the search
                    // list, so no lookup is needed.
                    MarketDetailItem item = searchAdapter.getData().get(position);
                    item.setSelected(false);
                    selectedItems.remove(item);
                    addedItems.remove(item);
                    searchAdapter.notifyDataSetChanged();
                    selectedAdapter.notifyDataSetChanged();
                    updateSelectedState();
                }
            }
        });

        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(searchAdapter);

        // With an empty selection this hides the strip and disables finish; it also installs the
        // finish click listener.
        updateSelectedState();
    }

    /**
     * The strip is visible and finish enabled exactly when selectedItems has at least one element.
     * The click listener is replaced on every call and reads addedItems and removedItems only when
     * tapped, so it sees their current contents.
     */
    private void updateSelectedState() {
        if (selectedItems != null && selectedItems.size() > 0) {
            selectedView.setVisibility(View.VISIBLE);
            tvFinish.setEnabled(true);
        } else {
            selectedView.setVisibility(View.GONE);
            tvFinish.setEnabled(false);
        }
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the fragment's own lists, not copies.
                    listener.onSelectionConfirmed(addedItems, removedItems);
                }

                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
    }

    private SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment; both the
     * keyboard and the search runnables run on it.
     */
    private Handler handler = new Handler();

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showSoftInput(etKeyword);
        }
    };

    @Override
    public void onDestroy() {
        // Removes pending keyboard and search posts so neither runs after the fragment is
        // destroyed.
        handler.removeCallbacks(showKeyboardRunnable);
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    /**
     * Debounce: every change cancels the pending search and posts a new one 100 ms out. Typing a,
     * b and c less than 100 ms apart runs a single search, for abc. keyword is written here on the
     * main thread and read later by searchRunnable.
     */
    @OnTextChanged(value = R2.id.et_keyword, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onKeywordChanged(CharSequence sequence) {
        keyword = sequence.toString();
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 100);
    }

    /**
     * Strip row: shows the name and routes taps on iv_delete to the child-click listener set in
     * onViewCreated.
     */
    public static class HorAdapter extends BaseQuickAdapter<MarketDetailItem, BaseViewHolder> {

        public HorAdapter(@Nullable List<MarketDetailItem> data) {
            super(R.layout.quan_item_list_hor_market, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MarketDetailItem item) {
            bindItem(helper, item);
        }

        /**
         * convert delegates here, so a subclass can change the row by overriding this method.
         */
        protected void bindItem(@NonNull BaseViewHolder helper, MarketDetailItem item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.addOnClickListener(R.id.iv_delete);
        }
    }

    /**
     * Search row: shows name and symbol, plus exactly one of add_view or remove_view depending on
     * the item's selected flag.
     */
    public static class Adapter extends
            BaseQuickAdapter<MarketDetailItem, BaseViewHolder> {

        public Adapter(@Nullable List<MarketDetailItem> data) {
            super(R.layout.quan_item_list_market, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MarketDetailItem item) {
            bindItem(helper, item);
        }

        protected void bindItem(@NonNull BaseViewHolder helper, MarketDetailItem item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_code, item.getSymbol());

            if (item.isSelected()) {
                // setGone(id, true) hides the view. A selected row hides add_view and shows
                // remove_view, and an unselected row does the reverse.
                helper.setGone(R.id.add_view, false);
                helper.setGone(R.id.remove_view, true);
            } else {
                helper.setGone(R.id.add_view, true);
                helper.setGone(R.id.remove_view, false);
            }
            // Both buttons are registered, so their taps reach the child-click listener, which
            // tells them apart by view id.
            helper.addOnClickListener(R.id.add_view, R.id.remove_view);
        }
    }

    /**
     * Latest text from onKeywordChanged. It is read again on the IO thread during mapping and on
     * the main thread in the result handler.
     */
    private String keyword;
    /**
     * Set to the subscription of each search run; the completion action disposes it.
     */
    private Disposable searchDisposable;
    // Debounced keyword search against the local market table.
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // When StringUtils.isBlank(keyword) holds, no query runs. The list is shown, emptied and refreshed.
            if (StringUtils.isBlank(keyword)) {
                recyclerView.setVisibility(View.VISIBLE);
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                return;
            }
            // The list is hidden while the query runs and shown again in the result handler.
            recyclerView.setVisibility(View.GONE);
            System.currentTimeMillis();

            // Double single quotes so the keyword cannot break out of the SQL literals.
            String escaped = keyword.replace("'", "''");
            // Copied on the main thread so the IO-thread mapping never walks the live list.
            final List<MarketDetailItem> selectedSnapshot = new ArrayList<>(selectedItems);
            // %% renders as a literal %, so each column gets a contains match. Keyword ab gives
            // name like '%ab%'or code like '%ab%'or exchange like '%ab%'.
            String sql = String.format("select * from %s where name like '%%%s%%'or code like '%%%s%%'or exchange like '%%%s%%' ", "tb_market",
                    escaped, escaped, escaped);
            // Each row becomes a MarketDetailItem through MarketDetailItem.MAPPER. subscribeOn
            // moves the query and the mapping onto an IO thread, and observeOn delivers the
            // consumers on the main thread, where they can touch views.
            searchDisposable = DatabaseManager.getInstance()
                    .query("tb_market", sql)
                    .mapToList(MarketDetailItem.MAPPER)
                    .map(new Function<List<MarketDetailItem>, List<MarketDetailItem>>() {
                        @Override
                        public List<MarketDetailItem> apply(List<MarketDetailItem> items) throws Exception {
                            // Second, in-memory filter: a row stays when its exchange, code and
                            // name joined together contain the keyword, both lowercased. A row
                            // named Bank passes keyword BAN because bank contains ban.
                            List<MarketDetailItem> symbols = new ArrayList<>();
                            if (items != null) {
                                for (MarketDetailItem item : items) {
                                    String s = item.getExchange() + item.getCode() + item.getName();
                                    if (s.toLowerCase().contains(keyword.toLowerCase())) {
                                        symbols.add(item);
                                    }
                                }
                            }

                            // Rows equal to an item in the snapshot get selected set to true, so
                            // they render with the remove button.
                            for (MarketDetailItem p : symbols) {
                                for (MarketDetailItem selected : selectedSnapshot) {
                                    if (p.equals(selected)) {
                                        p.setSelected(true);
                                        break;
                                    }
                                }
                            }
                            return symbols;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<MarketDetailItem>>() {
                        @Override
                        public void accept(List<MarketDetailItem> symbols) throws Exception {
                            // Results fill the list only while the keyword is still non-blank; if
                            // it was cleared in the meantime, the list ends up empty.
                            recyclerView.setVisibility(View.VISIBLE);
                            searchResults.clear();

                            if (StringUtils.isNotBlank(keyword)) {
                                searchResults.addAll(symbols);
                            }

                            searchAdapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the stack trace is printed and nothing else changes, so the
                            // list stays hidden from before the query.
                            throwable.printStackTrace();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // On completion the stored subscription is disposed; the null check
                            // guards the case where none has been stored.
                            if (searchDisposable != null)
                                searchDisposable.dispose();
                        }
                    });
        }
    };

    /**
     * added receives addedItems and deleted receives removedItems.
     */
    public interface SelectionListener {
        void onSelectionConfirmed(List<MarketDetailItem> added, List<MarketDetailItem> deleted);
    }
}
