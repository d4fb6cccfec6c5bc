/*
 * Hosts the video list screen opened through the "/vsplay/list" route. The base class inflates the
 * layout returned by getLayoutId, and onCreate then puts a list fragment for navBar id "18" into
 * the container. The follow view's clicks reach onCliK through the generated binding, but no case
 * does anything yet.
 */
package com.nordevan.lgd.vsplay.module.list;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.vsplay.R;

@Route(path = "/vsplay/list")
public class VSVideoListActivity extends BaseBackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // replace leaves the container with one list fragment, and it runs on every onCreate, so a
        // recreated activity swaps any restored fragment for a new one that starts again at page
        // 1.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,VSVideoListFragment.newInstance("18")).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vsplay_activity_vsvideo_list;
    }

      @OnClick({ R.id.tv_follow })
    public void onCliK(View view ) {
            switch (view.getId()) {
                case R.id.tv_follow:
                    // 暂无处理
                    break;
            }
     }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }
}
