/*
 * Shows a popup from the bottom of the screen with two playback options: a switch, and a tappable
 * image that flips between a sequence icon and an end icon. The constructor inflates the layout
 * and wraps it in an AnimatedPopup with the bottom_popup enter and exit animations. It then sets
 * the initial switch and icon state from its arguments. User taps report the new state through
 * SearchOptionListener. The listener field is read at click time, so setListener may be called
 * after construction and before show.
 */
package com.nordevan.lgd.biz.news.audio.collection;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;

public class AudioSearchPopup {

    float touchDownX = 0, touchDownY = 0;
    float touchCurrentX = 0, touchCurrentY = 0;
    /**
     * The current toggle state, seeded from the constructor and flipped on every tap of img_bg;
     * the popup keeps its own copy rather than asking the caller.
     */
    private boolean sequenceMode = false;

    private AnimatedPopup dialog;

    public AudioSearchPopup(final Activity activity, boolean sequenceMode, boolean singlePlay) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_audio_search, null);
        this.sequenceMode = sequenceMode;
        // The builder receives the whole inflated view as content, and popup_content and dark_view
        // get the mask and click roles.
        dialog = new AnimatedPopup.Builder(activity)
                .setContentView(view)
                .setMaskView(view.findViewById(R.id.popup_content))
                .setClickView(view.findViewById(R.id.dark_view))
                .setEnterAnimation(AnimationUtils.loadAnimation(activity, com.nordevan.lgd.view.dialog.R.anim.bottom_popup_in))
                .setExitAnimation(AnimationUtils.loadAnimation(activity, com.nordevan.lgd.view.dialog.R.anim.bottom_popup_out))
                .build();

        final SwitchCompat switchNo = view.findViewById(R.id.switch_no);

        // A click listener is used rather than a checked-change listener, so the setChecked call
        // below does not notify anyone; only a user tap reports switchNo.isChecked(), which is the
        // state after the tap.
        switchNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitchChanged(switchNo.isChecked());
                }
            }
        });
        final ImageView seqImage = view.findViewById(R.id.img_seq);
        final ImageView endImage = view.findViewById(R.id.img_end);
        // INVISIBLE keeps the hidden icon's layout space while only one of the two icons is shown.
        if (sequenceMode) {
            endImage.setVisibility(View.INVISIBLE);
            seqImage.setVisibility(View.VISIBLE);
        } else {
            endImage.setVisibility(View.VISIBLE);
            seqImage.setVisibility(View.INVISIBLE);
        }
        switchNo.setChecked(singlePlay);

        ImageView imageView = view.findViewById(R.id.img_bg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is flipped first and the branch runs on the new value, so a popup
                // opened in sequence mode reports false on the first tap, then true, and so on.
                AudioSearchPopup.this.sequenceMode = !AudioSearchPopup.this.sequenceMode;
                if (AudioSearchPopup.this.sequenceMode) {
                    //顺序播放
                    endImage.setVisibility(View.INVISIBLE);
                    seqImage.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onSequenceChanged(true);
                    }
                } else {
                    //结束播放
                    endImage.setVisibility(View.VISIBLE);
                    seqImage.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onSequenceChanged(false);
                    }
                }
            }
        });
        dialog.setOnDismissListener(new AnimatedPopup.DismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * This field may stay null; each callback checks for null, so taps before setListener only
     * update the icons.
     */
    private SearchOptionListener listener;

    public void setListener(SearchOptionListener listener) {
        this.listener = listener;
    }


    public void show() {
        dialog.show();
    }

    interface SearchOptionListener {
        void onSequenceChanged(boolean sequence);

        void onSwitchChanged(boolean auto);
    }
}
