/*
 * Supplies rows for a list of image folders, each showing a thumbnail, the folder name and how
 * many images it holds. getView reuses a recycled row when it is given one. It keeps a
 * FolderItemHolder in the row's tag, so child views are looked up only once per inflated row, and
 * then fills that holder from the ImageFolder at the position. The list passed in is read on every
 * call rather than copied, so changes to it appear after the next redraw.
 */
package com.nordevan.lgd.view.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.view.picker.R;
import com.nordevan.lgd.view.picker.bean.ImageFolder;

import java.util.List;

public class FolderListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ImageFolder> folders;
    /**
     * Edge length in pixels, read once from a dimension resource and used as both width and height
     * when loading each thumbnail.
     */
    private int thumbSize;

    public FolderListAdapter(Context context, List<ImageFolder> folders) {
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
        this.thumbSize = context.getResources().getDimensionPixelSize(R.dimen.folder_thumb_size);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FolderItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gal_popupwindow_singlechoice_folder_item, parent, false);

            holder = new FolderItemHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (FolderItemHolder) convertView.getTag();
        }

        ImageFolder folder = folders.get(position);
        holder.setName(folder.name);
        // Builds the count label around the number of images, so a folder with 12 images shows
        // 共12张.
        holder.setCount("共" + String.valueOf(folder.images.size()) + "张");
        holder.loadThumb(folder.cover.path);
        holder.onBind();
        return convertView;
    }

    public class FolderItemHolder {
        private ImageView thumbView;
        private CheckedTextView nameView;
        private TextView countView;

        private LinearLayout rootView;

        public FolderItemHolder(View view) {
            thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
            nameView = (CheckedTextView) view.findViewById(R.id.ctv_foldername);
            countView = (TextView) view.findViewById(R.id.tv_foldercount);
            rootView = (LinearLayout) view.findViewById(R.id.root);
        }

        public void loadThumb(String thumb) {
            ImageLoader3.loadSized("file://" + thumb, thumbView, thumbSize, thumbSize);
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        public void setCount(String count) {
            countView.setText(count);
        }

        public void onBind() {
        }

    }

}
