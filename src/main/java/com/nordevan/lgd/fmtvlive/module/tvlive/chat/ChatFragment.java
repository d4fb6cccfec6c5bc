/*
 * Extends the live chat fragment so its floating ad events reach the hosting context. The host is
 * picked up in onAttach when it implements ChatAdListener. Showing an ad notifies the host only
 * when the base call reports success. Hiding the ad and pressing its close button both report it
 * as closed.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nordevan.lgd.view.videoplayer.bean.FloatAd;

public class ChatFragment extends com.nordevan.lgd.fmtvlive.module.fmlive.chat.ChatFragment {
    private ChatAdListener listener;

    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface leaves listener null, and every callback
        // below is then skipped.
        if (context instanceof ChatAdListener) {
            listener = (ChatAdListener) context;
        }
    }

    @Override
    public boolean showFloatAd(FloatAd mFloatAd) {
        boolean re = super.showFloatAd(mFloatAd);
        if (listener != null && re) {
            listener.onFloatAdShown(mFloatAd);
        }

        return re;
    }

    @Override
    public void hideFloatAd() {
        super.hideFloatAd();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdCloseClick(View view) {
        super.onAdCloseClick(view);
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public interface ChatAdListener {
        void onFloatAdShown(FloatAd ad);

        void onAdClosed();
    }
}
