/*
 * Serves as a pass-through route: it reads an optional id and a serialized story detail from its
 * intent, hands whichever are present to the voice detail route, and closes itself at once, so
 * only the voice page stays on the back stack.
 */
package com.nordevan.lgd.wealthstory.module.detail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.wealthstory.R;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

@Route(path = "/wealthstory/detail")
public class WealthStoryDetailActivity extends BaseBackActivity {
    private final String tag = getClass().getSimpleName();
    private Long detailId;
    private WealthStoryDetail detail;
    private String audioType = "audio";

    @Override
    protected int getLayoutId() {
        return R.layout.wealthstory_activity_wealth_story_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "id" extra comes back as -1, so -1 means no id was passed and the id is left
        // off the forwarded request.
        detailId = getIntent().getLongExtra("id", -1);
        detail = (WealthStoryDetail) getIntent().getSerializableExtra("wealthStoryDetail");
        // Forwards straight to the voice detail page
        Postcard postcard = ARouter.getInstance().build("/voice/detail");
        if (detailId != -1) {
            postcard.withString("id", String.valueOf(detailId));
        }
        if (detail != null) {
            postcard.withSerializable("audioDetail", detail);
        }
        // Navigation is started before the activity finishes, so the new page opens from a live
        // context.
        postcard.navigation();
        finish();
        this.finish();
    }
}
