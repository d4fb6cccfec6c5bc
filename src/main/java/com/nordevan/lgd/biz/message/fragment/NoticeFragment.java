/*
 * Shows a static notice screen: onCreateView inflates the fragment_notice layout into the given
 * container, which no other code in this fragment changes.
 */
package com.nordevan.lgd.biz.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordevan.lgd.biz.R;

public class NoticeFragment extends Fragment{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }

}
