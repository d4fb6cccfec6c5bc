/*
 * Web page for a user survey, launched through the /app/SurveyActivity route with its address in
 * the "url" extra. It reuses WebActivity's page loading through getUrl, hides the title bar and
 * lays a close icon over the top-right corner of the page. Closing, through the icon or dismiss,
 * opens the main activity route and finishes this one, with no enter or exit animation.
 */
package com.nordevan.lgd.biz;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.web.WebActivity;
import com.nordevan.lgd.biz.web.callback.DismissListener;
import com.nordevan.lgd.common.util.ScreenUtil;

/**
 * 用户调查H5
 */
@Route(path = "/app/SurveyActivity")
public class SurveyActivity extends WebActivity implements DismissListener {

    @Autowired
    String url2;

    @Override
    public String getUrl() {
        return url2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so getUrl already returns the intent's url while the
        // superclass is creating, not null.
        url2 = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and leaves url2 unchanged if the extra is absent, so
        // it only repeats the assignment made above.
        ARouter.getInstance().inject(this);
        hideTitleBar();
        ConstraintLayout layoutRoot = findViewById(R.id.layout_web_root);
        ConstraintSet constraintSet = new ConstraintSet();
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.survy_close);
        // The close icon needs a generated id because ConstraintSet ties constraints to view ids.
        imageView.setId(ViewCompat.generateViewId());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int padding = getResources().getDimensionPixelSize(R.dimen.news_content_padding);
        // The top padding adds the status bar height so the icon keeps its normal inset below the
        // status bar.
        imageView.setPadding(padding, padding + ScreenUtil.getStatusBarHeight((Context) this), padding, padding);
        layoutRoot.addView(imageView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // clone must come after addView so the copied set already holds the icon; the connections
        // then pin it to the parent's top and right edges.
        constraintSet.clone(layoutRoot);
        constraintSet.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(layoutRoot);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, turning the window opaque through the swipe-back library helper.
        me.imid.swipebacklayout.lib.Utils.convertActivityFromTranslucent(this);
    }

    @Override
    protected int getExitAnim() {
        return R.anim.comm_no;
    }

    @Override
    protected int getEnterAnim() {
        return R.anim.comm_no;
    }

    /**
     * Opens the main activity route before finishing, so closing the survey lands on the main
     * screen rather than whatever was below this activity.
     */
    @Override
    public void dismiss() {
        ARouter.getInstance().build("/app/MainActivity").navigation();
        finish();
    }

    @Override
    public boolean shouldShowGuide() {
        return false;
    }
}
