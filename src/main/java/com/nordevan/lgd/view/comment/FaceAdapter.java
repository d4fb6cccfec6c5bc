package com.nordevan.lgd.view.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Emoji grid of one face tab. Each cell shows the image at its path (an asset of the default tab,
 * else a remote image) and carries that path as its tag under R.id.img.
 */
class FaceAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> images;
    private final boolean isDefaultTab;

    FaceAdapter(Context context, List<String> images, boolean isDefaultTab) {
        this.context = context;
        this.images = images;
        this.isDefaultTab = isDefaultTab;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(isDefaultTab ? R.layout.small_face_item : R.layout.face_item, parent, false);
        }
        String path = images.get(position);
        ImageView image = convertView.findViewById(R.id.img);
        Glide.with(context).load(isDefaultTab ? "file:///android_asset/" + path : path).into(image);
        convertView.setTag(R.id.img, path);
        return convertView;
    }
}
