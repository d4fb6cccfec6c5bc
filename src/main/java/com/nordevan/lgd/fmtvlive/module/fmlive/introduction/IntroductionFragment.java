/*
 * Displays a fixed introduction screen. It inflates a layout and binds two image views into its
 * fields once the view exists. It then loads one remote image into each view through ImageLoader,
 * built against this fragment. It keeps no state beyond the two bound views.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.introduction;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.image.ImageLoader;

public class IntroductionFragment extends Fragment {
    @BindView(R.id.iv_qrcode_public_account)
    ImageView mIvQrcodePublicAccount;
    @BindView(R.id.iv_qrcode_mini_apps)
    ImageView mIvQrcodeMiniApps;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fmtvlive_fragment_fmlive_introduction, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before the two loads below, since both image fields stay null until they
        // are bound.
        ButterKnife.bind(this, view);
        ImageLoader.with(this).load("https://cdn.media-host.example/general_channel_assets/static/img/wechat_qrcode.5af2ca1.png").into(mIvQrcodePublicAccount);
        ImageLoader.with(this).load("https://cdn.media-host.example/general_channel_assets/static/img/xcx_qrcode.a859dae.png").into(mIvQrcodeMiniApps);
    }
}
