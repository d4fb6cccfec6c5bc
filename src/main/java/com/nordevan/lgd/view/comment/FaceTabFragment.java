/*
 * Shows one emoji tab as a grid. Each map value of the ChatEmojiData becomes an image path handed
 * to FaceAdapter. A tap is reported with the tab name, the image name stored as the view's tag,
 * and the map key at the tapped position. The tab named 默认 gets seven columns and local paths;
 * other tabs use a fixed remote base path.
 */
package com.nordevan.lgd.view.comment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordevan.lgd.bean.ChatEmojiData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FaceTabFragment extends Fragment {
    private CommentGridView gridView;
    private ChatEmojiData emojiData;
    private OnEmojiClickListener emojiClickListener;
    private boolean isDefaultTab;

    public FaceTabFragment(ChatEmojiData data) {
        this.emojiData = data;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_item_layout, container, false);
        gridView = view.findViewById(R.id.tab_item_grid_view);
        if (emojiData.name.equals("默认")) {
            gridView.setNumColumns(7);
            isDefaultTab = true;
        }
        setupGrid();
        return view;
    }

    /**
     * Walks the entry set to the key at the given position; a position past the end returns an
     * empty string. It matches grid positions only because setupGrid iterates the same unchanged
     * map in the same order.
     */
    public String getEmojiKeyAt(Map<String, String> emojis, int position) {

        int i = 0;
        for (Map.Entry<String, String> e : emojis.entrySet()) {
            if (i == position) {
                return e.getKey().toString();
            }
            i++;
        }

        return "";
    }

    private void setupGrid() {
        List<String> data = new ArrayList<>();
        for (Map.Entry<String, String> entry : emojiData.datas.entrySet()) {
            // For example, the value "smile" with type "png" gives "emoji/smile.png" for the 默认
            // tab, since File.separator is "/" on Android.
            data.add(buildImagePath(emojiData.name, entry.getValue(), emojiData.type));
        }
        gridView.setAdapter(new FaceAdapter(getContext(), data, isDefaultTab));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emojiKey = getEmojiKeyAt(emojiData.datas, position);
                // The image name comes from the clicked view's tag under R.id.img.
                // emojiClickListener must be set before any tap.
                emojiClickListener.onEmojiClick(emojiData.name, (String) view.getTag(R.id.img), emojiKey);
            }
        });
    }

    private String buildImagePath(String tabName, String path, String type) {
        if (tabName.equals("默认")) {
            return String.format("emoji%s%s.%s", File.separator, path, type);
        } else {
            return String.format("%s%s.%s", "https://cdn.example/assets/img/commons/emoticon/", path, type);
        }
    }

    public void setEmojiClickListener(OnEmojiClickListener listener) {
        this.emojiClickListener = listener;
    }

    interface OnEmojiClickListener {
        void onEmojiClick(String tabName, String imgName, String emojiText);
    }
}
