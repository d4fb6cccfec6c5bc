/*
 * Adapter for a list of tags whose rows each hold an action view, which toggles subscription
 * status, and a switch, which toggles push. Both click handlers edit the Tag objects in the list
 * held by reference and keep the two flags consistent. They then rebind the row and report the
 * adapter position to the ContentItemClickListener. bindTag() is where a Tag's status and push
 * values become the row's icon, text color and switch state.
 */
package com.nordevan.lgd.view.dialog.subscribe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.R;

import java.util.List;

public class SubscribeContentListAdapter extends RecyclerView.Adapter {

    private List<Tag> tags;

    private Context context;

    // action view's color
    private int activeColor;
    private int inactiveColor;

    // item padding
    private int itemPadding;

    // listener
    private ContentItemClickListener itemClickListener;

    SubscribeContentListAdapter(Context context, List<Tag> tags, int activeColor, int inactiveColor, int itemPadding) {
        this.context = context;
        this.tags = tags;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.itemPadding = itemPadding;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscribe_content_list_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // The first row gets padding only below, the last only above, and the others on both
        // sides, so neighbouring rows sit 2 times itemPadding apart. A single row gets only bottom
        // padding.
        if (position == 0) { // header
            viewHolder.container.setPadding(0, 0, 0, itemPadding);
        } else if (position == tags.size() - 1) { // bottom
            viewHolder.container.setPadding(0, itemPadding, 0, 0);
        } else {
            viewHolder.container.setPadding(0, itemPadding, 0, itemPadding);
        }
        bindTag(viewHolder, tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    // bind data
    private void bindTag(ContentViewHolder viewHolder, Tag item) {
        // A status of 0 shows no icon and the inactive color, while any other status shows the
        // tick and the active color. The switch is checked for any nonzero push.
        viewHolder.actionView.setImage(item.getStatus() == 0
                ? null : ContextCompat.getDrawable(context, R.drawable.ic_tick), 0);
        viewHolder.actionView.setActionTextColor(item.getStatus() == 0
                ? inactiveColor : activeColor);
        viewHolder.switchView.setChecked(item.getPush() != 0);
        viewHolder.actionView.setText(item.getName());
    }

    void setOnItemClickListener(ContentItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        ViewGroup container;
        ActionView actionView;
        SwitchCompat switchView;

        ContentViewHolder(@NonNull final View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.content_container);
            actionView = (ActionView) itemView.findViewById(R.id.btn_subscribe_tag);
            switchView = (SwitchCompat) itemView.findViewById(R.id.switch_publish);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles status between 0 and 1 with (status + 1) % 2. Turning it off also
                    // clears push, so status 1, push 1 becomes status 0, push 0; turning it on
                    // keeps push as it was.
                    Tag item = tags.get(getAdapterPosition());
                    int newStatus = (item.getStatus() + 1) % 2;
                    int newPush = item.getPush();
                    if (newStatus == 0) {
                        newPush = 0;
                    }
                    item.setStatus(newStatus);
                    item.setPush(newPush);

                    bindTag(ContentViewHolder.this, item);
                    // itemClickListener must be set before a click, since both handlers call it
                    // without a null check.
                    itemClickListener.onItemClick(itemView, getAdapterPosition());
                }
            });
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tag item = tags.get(getAdapterPosition());
                    // Toggles push the same way, and turning push on forces status to 1, so status
                    // 0, push 0 becomes status 1, push 1. Given starting values of 0 or 1, the two
                    // handlers never leave push at 1 with status 0.
                    int newPush = (item.getPush() + 1) % 2;
                    int newStatus = item.getStatus();
                    if (newPush == 1) {
                        newStatus = 1;
                    }
                    item.setStatus(newStatus);
                    item.setPush(newPush);

                    // Rebinds this holder directly so the row shows the new values without an
                    // adapter notify.
                    bindTag(ContentViewHolder.this, item);
                    itemClickListener.onItemSwitch(itemView, getAdapterPosition());
                }
            });
        }
    }

    interface ContentItemClickListener {
        void onItemClick(View itemView, int position);

        void onItemSwitch(View itemView, int position);
    }
}
