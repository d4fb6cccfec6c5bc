/*
 * Shows an introduction made of titled text blocks, an optional footer and QR code entries, each
 * built from an inflated item layout. The host passes an id through setTvId, and a changed id asks
 * the presenter created in onCreate to load it. On success the presenter calls back into
 * showIntroduction. onSuccess reloads the same id. Views are bound with ButterKnife in
 * onViewCreated, so showIntroduction relies on that having run.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.introduction;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.tv.TvIntroduction;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusFragment;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.support.util.TextCheckUtils;

public class IntroductionFragment extends BasePageStatusFragment implements IntroductionContract.IntroductionView {
    @BindView(R.id.body_view)
    ViewGroup mBodyView;
    @BindView(R.id.vg_content)
    ViewGroup mVgContent;
    @BindView(R.id.tv_footer)
    TextView mTvFooter;

    @BindView(R.id.vg_qrcode)
    ViewGroup mVgQrcode;

    private final String tag = getClass().getSimpleName();
    private IntroductionContract.IntroductionPresenter presenter;
    private String tvId;

    public static IntroductionFragment newInstance() {
        IntroductionFragment fragment = new IntroductionFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    /**
     * Loads only when the id differs from the current one, so setting the same id twice sends one
     * request. tvId must not be null because equals is called on it, and presenter only exists
     * after onCreate.
     */
    public void setTvId(String tvId) {
        if (!tvId.equals(this.tvId)) {
            this.tvId = tvId;
            presenter.loadIntroduction(tvId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new IntroductionPresenterImpl(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void showIntroduction(TvIntroduction tvIntroduction) {
        mBodyView.setVisibility(View.VISIBLE);

        // Content rows are rebuilt on every call, so a reload replaces them rather than appending
        // to them.
        mVgContent.removeAllViews();
        if (tvIntroduction.getContentInfos() != null && !tvIntroduction.getContentInfos().isEmpty()) {
            for (TvIntroduction.ContentInfo contentInfo : tvIntroduction.getContentInfos()) {
                View view = createContentView(contentInfo);
                mVgContent.addView(view);
            }
        }

        mTvFooter.setText(tvIntroduction.getFooter());
        // A blank footer is set to GONE so it takes no space in the layout.
        mTvFooter.setVisibility(TextCheckUtils.isTextViewBlank(mTvFooter) ? View.GONE : View.VISIBLE);

        if (tvIntroduction.getQrCodeInfos() == null || tvIntroduction.getQrCodeInfos().isEmpty()) {
            // With a null or empty QR list the method ends here, before the QR container is
            // touched.
            return;
        }
        mVgQrcode.removeAllViews();
        for (TvIntroduction.QrCodeInfo qrCodeInfo : tvIntroduction.getQrCodeInfos()) {
            View view = createQrCodeView(qrCodeInfo);
            mVgQrcode.addView(view);
        }
    }

    private View createContentView(TvIntroduction.ContentInfo contentInfo) {
        // Passing the container with attachToRoot false gives the row the parent's layout params
        // without adding it; addView in showIntroduction does the adding.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fmtvlive_item_list_introduction_content, mVgContent, false);
        TextView tvTitle = view.findViewById(R.id.tv_header);
        TextView tvContent = view.findViewById(R.id.tv_content);

        tvTitle.setText(contentInfo.getTitle());
        // Title and body are hidden independently, so an entry with only content still shows its
        // content.
        tvTitle.setVisibility(TextCheckUtils.isTextViewBlank(tvTitle) ? View.GONE : View.VISIBLE);
        tvContent.setText(contentInfo.getContent());
        tvContent.setVisibility(TextCheckUtils.isTextViewBlank(tvContent) ? View.GONE : View.VISIBLE);
        return view;
    }

    private View createQrCodeView(TvIntroduction.QrCodeInfo qrCodeInfo) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fmtvlive_item_list_introduction_qrcode_info, mVgContent, false);
        ImageView imageView = view.findViewById(R.id.iv_qrcode_pic);
        TextView tvAuthor = view.findViewById(R.id.tv_qrcode_author);
        TextView tvId = view.findViewById(R.id.tv_qrcode_id);

        ImageLoader2.with(this).load(qrCodeInfo.getQrcode()).into(imageView);
        tvAuthor.setText(qrCodeInfo.getAuthor());
        tvId.setText(qrCodeInfo.getId());
        return view;
    }

    @Override
    public int getType() {
        return R.layout.fmtvlive_fragment_tvlive_introducation;
    }

    @Override
    public void onSuccess() {
        // Requests again with the last id given to setTvId.
        presenter.loadIntroduction(tvId);
    }
}
