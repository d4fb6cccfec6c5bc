/*
 * Shows a grid of two fixed actions, a photo entry then a camera entry, and reports taps by
 * position through the listener set with setItemListener. The grid is rebuilt each time the view
 * is created.
 */
package com.nordevan.lgd.view.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionFragment extends Fragment {
    private GridView gridView;
    private OnFunctionItemListener itemListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.function_fragment_layout, container, false);
        gridView = view.findViewById(R.id.function_grid_view);
        setupGrid();
        return view;
    }

    /**
     * Each map holds a drawable id under "img" and a label under "title". SimpleAdapter binds
     * these keys to function_iv and function_tv in that order, so photo is item 0 and camera is
     * item 1.
     */
    private void setupGrid() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> photos = new HashMap<>();
        photos.put("img", R.drawable.photo);
        photos.put("title", "相册");
        data.add(photos);
        Map<String, Object> camera = new HashMap<>();
        camera.put("img", R.drawable.camera);
        camera.put("title", "照相");
        data.add(camera);
        String[] from = {"img", "title"};
        int[] to = {R.id.function_iv, R.id.function_tv};
        gridView.setAdapter(new SimpleAdapter(getContext(), data, R.layout.function_item, from, to));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position reported matches the order of data, 0 or 1. itemListener must be
                // set before the first tap, or this throws a NullPointerException.
                itemListener.onFunctionClick(position);
            }
        });

    }

    public void setItemListener(OnFunctionItemListener listener) {
        this.itemListener = listener;
    }

    interface OnFunctionItemListener {
        void onFunctionClick(int position);
    }
}
