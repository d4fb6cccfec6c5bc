/*
 * Puts the text McPresenter supplies into a single TextView. The presenter is made in onCreate
 * with this fragment as its view, the layout is inflated in onCreateView, and onViewCreated binds
 * mTvMCInfo before asking for the info. This order lets showInfo find its view bound even when the
 * presenter answers at once.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.mc;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.fmtvlive.R;

/**
 * The host page of the FM live screen: the current anchor's description, loaded once the view is
 * bound.
 */
public class McFragment extends Fragment implements McContract.McView {

    @BindView(R.id.tv_mc_info)
    TextView mTvMCInfo;

    private McPresenter presenter;

    public static McFragment newInstance() {
        McFragment fragment = new McFragment();
        // An empty argument bundle means getArguments returns a bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance, before any view exists, so it outlives a recreated
        // view.
        presenter = new McPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fmtvlive_fragment_fmlive_mc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before loadInfo, or an immediate showInfo call would meet a null
        // mTvMCInfo.
        ButterKnife.bind(this, view);
        presenter.loadInfo();
    }

    @Override
    public void showInfo(String info) {
        mTvMCInfo.setText(info);
    }
}
