/*
 * Screen that lets the user pick a country from a searchable list and hands it back to the caller.
 * Typing in the keyword box schedules a delayed search through the presenter, which answers by
 * calling showCountries. That method refills the list the adapter was built on and, only for a
 * blank keyword, rebuilds the letter side bar used to jump through the list. Tapping a row puts
 * the chosen Country in the result Intent under "country" with RESULT_OK and finishes the
 * activity.
 */
package com.nordevan.lgd.login.country;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusActivity;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.login.bean.Country;
import com.nordevan.lgd.login.country.adapter.CountryAdapter;
import com.nordevan.lgd.login.country.view.SideBar;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/login/CountryListActivity")
public class CountryListActivity extends BasePageStatusActivity implements CountryListContract.CountryListView {

    @BindView(R2.id.title_bar) TitleBar titleBar;
    @BindView(R2.id.et_keyword) EditText etKeyword;
    @BindView(R2.id.recycler_view) RecyclerView recyclerView;
    @BindView(R2.id.tv_tips) TextView tvTips;
    @BindView(R2.id.side_bar) SideBar sideBar;

    /**
     * Rows currently shown. The adapter is built on this list and showCountries refills it in
     * place, so an item click position is looked up directly in it.
     */
    private List<Country> countries = new ArrayList<>();
    private CountryAdapter adapter = new CountryAdapter(countries);
    /**
     * The presenter gets this activity as its view and reports results back through showCountries.
     */
    private CountryListContract.CountryListPresenter presenter = new CountryListPresenterImpl(this);
    private LinearLayoutManager layoutManager;

    /**
     * Created with the activity and used only to delay and cancel searchTask.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                onBackPressedSupport();
            }
        });

        // Debounce the search while the keyword is being typed
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cancelling the pending search before reposting makes keystrokes less than 100 ms
                // apart collapse into one search for the final text, e.g. three quick characters
                // trigger a single request.
                handler.removeCallbacks(searchTask);
                handler.postDelayed(searchTask, 100);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Country country = countries.get(position);
                Intent intent = new Intent();
                intent.putExtra("country", country);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Initial load with no keyword, which yields the full list and the side bar.
        loadCountries();
    }

    @OnClick(R2.id.search_view)
    public void onSearchView(View view){
        KeyboardUtils.showSoftInput(etKeyword);
    }

    // Hide the keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so moves and releases do not re-hide the keyboard; the
        // event is still passed to super so the touch is handled normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the raw screen point lies outside its
     * on-screen rectangle; a null or other focused view gives false. Bounds are exclusive, so with
     * the field at left 40 and width 200 a touch at x 240 counts as outside.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationOnScreen(leftTop);

            final int top = leftTop[1];
            final int bottom = top + v.getHeight();
            final int left = leftTop[0];
            final int right = left + v.getWidth();

            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    /**
     * The presenter treats null as a blank keyword, so this asks for the unfiltered list.
     */
    private void loadCountries(){
        presenter.search(null);
    }

    @Override
    public int getType() {
        return R.layout.activity_country_list;
    }

    /**
     * Both page-status callbacks reload with no keyword, dropping any typed filter from the shown
     * result.
     */
    @Override
    public void onSuccess() {
        loadCountries();
    }

    @Override
    public void onRetry() {
        loadCountries();
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status bar on every skin except the night theme.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected boolean useButterKnife() {
        return false;
    }

    /**
     * Returns the index of the first row whose letter equals the selection lower-cased, e.g.
     * selecting "B" matches a row with letter "b"; gives -1 when no row matches.
     */
    private int indexOfLetter(String letter){
        List<Country> list = adapter.getData();
        for(Country country : list){
            if(country.getLetter().equals(letter.toLowerCase())){
                return adapter.getData().indexOf(country);
            }
        }
        return -1;
    }

    @Override
    public void showCountries(List<Country> list, String keyword) {
        countries.clear();
        countries.addAll(list);
        adapter.notifyDataSetChanged();

        // The side bar is built and shown only for an unfiltered list; a HashSet keeps each
        // upper-cased letter once.
        if(StringUtils.isBlank(keyword)){
            Set<String> letters = new HashSet<>();
            for(Country country : countries){
                letters.add(country.getLetter().toUpperCase());
            }
            sideBar.setData(letters.toArray(new String[letters.size()]));
            sideBar.setOnSideTouchListener(new SideBar.OnSideTouchListener() {
                @Override
                public void onLetterSelected(String selected) {
                    // Scrolls the letter's first row to the top; the tip still shows the letter
                    // when no row matches.
                    int position = indexOfLetter(selected);
                    if(position != -1){
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    tvTips.setText(selected);
                    tvTips.setVisibility(View.VISIBLE);
                }

                @Override
                public void onTouchReleased() {
                    // Lifting the finger off the side bar hides the letter tip.
                    tvTips.setVisibility(View.INVISIBLE);
                }
            });
            sideBar.setVisibility(View.VISIBLE);
        }
        else {
            sideBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the box when the delay expires, so it searches the latest text, trimmed of surrounding
     * spaces.
     */
    private Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            presenter.search(etKeyword.getText().toString().trim());
        }
    };
}
