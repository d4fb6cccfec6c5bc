/*
 * Builds the single header block of a topic screen from a title, description, cover image URL and
 * two push flags, bound into one layout by bindItem. setTitle and setDescAndImage store their
 * values and call notifyDataSetChanged, so the whole header binds again. setPushState only
 * refreshes the push group in place through updatePushSection. That method works on currentHolder
 * from SingleViewAdapter and does nothing while it is null, so push flags set before the first
 * bind only take effect when bindItem later calls updatePushSection.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class TopicHeaderAdapter extends SingleViewAdapter {
    private String title4;
    private String desc;
    private String imageUrl;
    /**
     * Only the value 1 shows the switch as checked; any other value shows it unchecked.
     */
    private int pushChecked;
    /**
     * Only the value 1 shows the push group; any other value hides it with GONE.
     */
    private int pushVisibility;

    private CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Set in pixels by the generated binding class each time bindItem calls ButterKnife.bind.
     */
    @BindDimen(R.dimen.topic_image_radius)
    int radius;

    public TopicHeaderAdapter(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_topic_header;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        // Rebinding on every bindItem resolves radius again against the holder view's context.
        ButterKnife.bind(this, holder.itemView);
        TextView title4View = (TextView) holder.findView(R.id.tv_title);
        title4View.setText(title4);

        ImageView ivCover = (ImageView) holder.findView(R.id.iv_cover);
        ImageLoader.with(ivCover).load(imageUrl).placeholder(SkinUtils.getDrawable(R.drawable.placeholder_audio)).into(ivCover);

        TextView desView = (TextView) holder.findView(R.id.tv__desc);
        desView.setText(desc);
        // Running this last makes a full rebind, such as one triggered by notifyDataSetChanged,
        // restore the switch state and group visibility from the stored fields.
        updatePushSection();
    }

    public void updatePushSection(){
        // Before the first bind the flags stay in the fields and are applied by the next bindItem.
        if(currentHolder==null)
            return;
        Group group = (Group) currentHolder.findView(R.id.group_push);
        if(pushVisibility==1){
            //show
            group.setVisibility(View.VISIBLE);
            SwitchCompat switchCompat = (SwitchCompat) currentHolder.findView(R.id.switch_notify);
            // The listener is detached before the checked state is set, so the value set here
            // never reaches checkedListener.
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(pushChecked==1);
            switchCompat.setOnCheckedChangeListener(checkedListener);
        }else{
            //hide
            group.setVisibility(View.GONE);
        }
    }
    public int getPushVisibility() {
        return pushVisibility;
    }
    public void setTitle(String title) {
        this.title4 = title;
        notifyDataSetChanged();
    }

    public void setDescAndImage(String desc, String imageUrl) {
        this.desc = desc;
        this.imageUrl = imageUrl;
        notifyDataSetChanged();
    }

    /**
     * Visibility comes first, then checked, so setPushState(1, 0) shows the group with the switch
     * off.
     */
    public void setPushState(int pushVisibility,int pushChecked){

        this.pushChecked = pushChecked;
        this.pushVisibility = pushVisibility;

        updatePushSection();
    }
}
