package com.nordevan.lgd.view.picker.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nordevan.lgd.view.picker.adapter.FolderListAdapter;
import com.nordevan.lgd.view.picker.bean.ImageFolder;
import com.nordevan.lgd.view.picker.provider.SdCardUtils;
import com.orhanobut.dialogplus.g;
import com.orhanobut.dialogplus.i;

import java.util.List;

public class FolderPickerDialog {
    private com.orhanobut.dialogplus.a_2 dialog;
    private FolderListAdapter adapter;
    private List<ImageFolder> folders;

    /**
     * The same folders list backs both the adapter and the empty check in show(), so later changes
     * to it are seen by both.
     */
    public FolderPickerDialog(Context context, List<ImageFolder> folders, int screenHeight, AdapterView.OnItemClickListener listener, i dismissListener) {
        this.folders = folders;
        adapter = new FolderListAdapter(context, folders);

        g holder = new g();
        holder.a(LayoutInflater.from(context), new FrameLayout(context));
        dialog = com.orhanobut.dialogplus.a_2.a(context)
                .a(holder)
                .a(true)
                .a(Gravity.BOTTOM)
                .a(0, SdCardUtils.getTopMargin(context), 0, screenHeight)
                .a(dismissListener)
                .a();

        ListView listView = (ListView) holder.a();
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Row 0 starts out checked, so the first folder appears selected until the user picks
        // another row.
        listView.setItemChecked(0, true);
        listView.setOnItemClickListener(listener);
    }

    /**
     * When the list is empty, show() does nothing and no dialog appears.
     */
    public void show() {
        if (folders.size() == 0)
            return;
        dialog.a();
    }

    public void dismiss() {
        dialog.c();
    }

    public boolean isShowing() {
        return dialog.b();
    }
}
