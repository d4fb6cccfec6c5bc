/*
 * Lists the varieties from the variety_list array and keeps the user's chosen subset. That subset
 * is read once from SpHelper in onCreate and written back by toggle on every tap. The adapter
 * reads both lists from the activity, so a tap changes chosen, stores it and redraws only that
 * row. Each change also sends a log line through SessionModule.
 */
package com.nordevan.lgd.login.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.bean.GlobalPrefKeys;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen for the varieties the effect labels of the calendar and the flash list name ("利多 金银 原油").
 * A tap on a row adds or removes its variety, and the choice is stored at once under
 * GlobalPrefKeys.affectTarget: the chosen names in the list's order, separated by a space (default
 * "金银 原油"), which the calendar and the flash list observe. The last chosen variety stays chosen.
 */
@Route(path = "/login/VarietySettingActivity")
public class VarietySettingActivity extends BaseBackActivity {

    /**
     * Fixed order of all varieties. It sets both the rows shown and the order of the stored
     * string.
     */
    private List<String> varieties;
    /**
     * Mutable copy of the stored names. Its order can follow the taps, unlike the stored string.
     */
    private List<String> chosen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle(getString(R.string.variety_title));
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_variety)).setText(getString(R.string.variety_select_title));

        varieties = Arrays.asList(getResources().getStringArray(R.array.variety_list));
        // Wrapped in an ArrayList because a list from Arrays.asList can't grow or shrink, and
        // toggle adds and removes names.
        chosen = new ArrayList<>(Arrays.asList(
                SpHelper.getInstance().getString(GlobalPrefKeys.affectTarget, "金银 原油").split(" ")));
        RecyclerView varietyList = findViewById(R.id.variety_list);
        varietyList.setLayoutManager(new LinearLayoutManager(this));
        varietyList.setAdapter(new VarietyListAdapter());
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_variety_setting;
    }

    /**
     * Refuses to empty the set: tapping the only chosen variety returns before anything is stored
     * or logged. Otherwise the name is added or removed and the whole choice is written again.
     */
    private void toggle(String variety) {
        if (chosen.contains(variety)) {
            if (chosen.size() == 1) {
                return;
            }
            chosen.remove(variety);
        } else {
            chosen.add(variety);
        }
        // Rebuilt in the array's order so the stored string doesn't depend on the order of taps.
        // With the array 利多, 金银, 原油 and 金银 and 原油 chosen, tapping 利多 stores "利多 金银 原油", not "金银 原油
        // 利多". Stored names that are missing from the array are dropped from what is written.
        List<String> ordered = new ArrayList<>();
        for (String name : varieties) {
            if (chosen.contains(name)) {
                ordered.add(name);
            }
        }
        SpHelper.getInstance().putString(GlobalPrefKeys.affectTarget, TextUtils.join(" ", ordered));
        // Sent after the store, and only when the choice has changed.
        SessionModule.instance().sendLog("品种设置" + variety, (byte) 27, new ArrayList<String>());
    }

    /** One row per variety of the list, the dot marking the chosen ones. */
    private class VarietyListAdapter extends RecyclerView.Adapter<VarietyListAdapter.VarietyHolder> {

        @NonNull
        @Override
        public VarietyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VarietyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.variety_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VarietyHolder holder, int position) {
            String variety = varieties.get(position);
            holder.name.setText(variety);
            // INVISIBLE rather than GONE keeps the dot's space, so the names stay aligned whether
            // they are chosen or not.
            holder.dot.setVisibility(chosen.contains(variety) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return varieties.size();
        }

        class VarietyHolder extends RecyclerView.ViewHolder {
            View dot;
            TextView name;

            VarietyHolder(@NonNull View itemView) {
                super(itemView);
                dot = itemView.findViewById(R.id.ic_dot);
                name = itemView.findViewById(R.id.tv_variety_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at click time, so it follows the row even
                        // after recycling. Only this row is redrawn, since a tap changes no other
                        // dot.
                        toggle(varieties.get(getAdapterPosition()));
                        notifyItemChanged(getAdapterPosition());
                    }
                });
            }
        }
    }
}
