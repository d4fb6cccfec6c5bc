/*
 * Shows the program list as sections in a RecyclerView. onCreate builds the presenter, the backing
 * list and its adapter once, so they outlive view recreation. onViewCreated binds the views, wires
 * up the adapter and starts a load. The presenter later calls showPrograms, which refills that
 * list and toggles the time line view. onDestroyView releases the view bindings.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.program;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.adapter.ProgramAdapter;
import com.nordevan.lgd.fmtvlive.bean.fm.ProgramSection;

import java.util.ArrayList;
import java.util.List;

public class ProgramFragment extends Fragment implements ProgramContract.ProgramView {

    @BindView(R.id.time_line_view)
    View mTimLineView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ProgramAdapter adapter;
    private List<ProgramSection> programs;

    private ProgramContract.ProgramPresenter presenter;

    private Unbinder unbinder;

    public static ProgramFragment newInstance() {
        ProgramFragment fragment = new ProgramFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter casts this fragment to LifecycleOwner and stops its requests at
        // ON_DESTROY.
        presenter = new ProgramPresenterImpl(this);
        programs = new ArrayList<>();
        // The adapter gets this very list, which showPrograms later refills in place rather than
        // replacing.
        adapter = new ProgramAdapter(programs);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmtvlive_fragment_fmlive_program, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Passing the RecyclerView as parent gives the empty view correct layout params without
        // attaching it.
        View emptyView = inflater.inflate(R.layout.fmtvlive_layout_empty, mRecyclerView, false);
        adapter.setEmptyView(emptyView);

        // This runs each time a view is created, so coming back from the back stack reloads the
        // list.
        presenter.loadPrograms();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling it keeps a later call from unbinding a second time, which would throw.
            unbinder = null;
        }
    }

    @Override
    public void showPrograms(List<ProgramSection> programs) {
        this.programs.clear();
        this.programs.addAll(programs);
        adapter.notifyDataSetChanged();

        // The view may already be unbound when a late response arrives, because requests run until
        // ON_DESTROY, not onDestroyView.
        if (mTimLineView != null) {
            mTimLineView.setVisibility(this.programs.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
