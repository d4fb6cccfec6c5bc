/*
 * Wraps a bottom-anchored DialogPlus that holds a single-choice ListView of image folders. The
 * constructor inflates the list holder, builds the dialog, and then sets up the inflated list with
 * a FolderListAdapter, the caller's click listener and the first row checked. show, dismiss and
 * isShowing delegate to the dialog.
 */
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.List;

public class FolderPickerDialog {
    private DialogPlus dialog;
    private FolderListAdapter adapter;
    private List<ImageFolder> folders;

    public FolderPickerDialog(Context context, List<ImageFolder> folders, int screenHeight, AdapterView.OnItemClickListener listener, OnDismissListener dismissListener) {
        this.folders = folders;
        adapter = new FolderListAdapter(context, folders);

        ListHolder holder = new ListHolder();
        // Inflating here, with a throwaway FrameLayout as parent, lets getInflatedView return the
        // ListView that is configured after create.
        holder.getView(LayoutInflater.from(context), new FrameLayout(context));
        // The top margin comes from SdCardUtils and the bottom margin is the caller's screenHeight
        // value; together they bound the dialog's visible area.
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setMargin(0, SdCardUtils.getTopMargin(context), 0, screenHeight)
                .setOnDismissListener(dismissListener)
                .create();

        ListView listView = (ListView) holder.getInflatedView();
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(0, true);
        listView.setOnItemClickListener(listener);
    }

    public void show() {
        // An empty folder list keeps the dialog hidden.
        if (folders.size() == 0)
            return;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
