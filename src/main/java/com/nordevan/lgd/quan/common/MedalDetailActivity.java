/*
 * Shows a medal page in an embedded web view and reacts to named calls the page sends through
 * JsBridgeWebViewClient. start packs code, uid and isMine into the Intent. onCreate reads them
 * back, fills the {code}, {uid} and {isMine} placeholders of the page URL, and loads the result
 * with AgentWeb inside webWrapper. The web view's lifecycle is forwarded from onResume, onPause
 * and onDestroy.
 */
package com.nordevan.lgd.quan.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.session.JsBridgeWebViewClient;
import com.nordevan.lgd.quan.post.PostActivity;
import com.just.library.AgentWeb;

import org.apache.commons.lang3.StringUtils;

import java.util.Map;

public class MedalDetailActivity extends BaseImmerseActivity {

    /**
     * Parent container for the AgentWeb view, assigned by MedalDetailActivity_ViewBinding.
     */
    @BindView(R2.id.web_wrapper)
    FrameLayout webWrapper;

    private AgentWeb agentWeb;

    /**
     * Page template whose three placeholders are filled with String.replace in onCreate, which
     * replaces every occurrence.
     */
    private final String pageUrl = "https://cdn.example/app_pages/hero_medal.html?code={code}&uid={uid}&isMine={isMine}&device=android";
    /**
     * Only {code} is substituted, and it is followed directly by a fixed suffix; for example, code
     * A7 yields a path ending in A71-share.png.
     */
    private final String shareImageUrl = "https://cdn.example/medal/{code}1-share.png";

    /**
     * isMine travels as an int extra, and onCreate falls back to 0 when it is absent.
     */
    public static void start(Context context, String code, String uid, int isMine) {
        Intent intent = new Intent(context, MedalDetailActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("uid", uid);
        intent.putExtra("isMine", isMine);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_medal_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // code and uid are null when missing, and String.replace throws NullPointerException on a
        // null replacement. So these extras must be set, as start does.
        String code = getIntent().getStringExtra("code");
        String uid = getIntent().getStringExtra("uid");
        int isMine = getIntent().getIntExtra("isMine", 0);

        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webWrapper, new FrameLayout.LayoutParams(-1, -1))
                .closeDefaultIndicator()
                .setWebViewClient(new JsBridgeWebViewClient() {
                    @Override
                    public void onJsCall(String name, Map<String, Object> data) {
                        // Null or empty names are ignored, as are names that match none of the
                        // four branches.
                        if (!StringUtils.isEmpty(name)) {
                            if (name.equals("medal/closeMedalPage")) {
                                finish();
                            } else if (name.equals("medal/shareMedal")) {
                                // A shareMedal call must include a text entry, because it is
                                // turned into a string with toString() and paired with the share
                                // image URL for this medal code.
                                Object text = data.get("text");
                                String url = shareImageUrl.replace("{code}", code);
                                PostActivity.start(MedalDetailActivity.this, text.toString(), url);
                            } else if (name.equals("medal/realName")) {
                                // 实名认证跳转
                                ARouter.getInstance().build("/user/validate").navigation();
                            } else if (name.equals("medal/feedshow")) {
                                PostActivity.start(MedalDetailActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onPageLoaded(String url) {
                    }
                }).createAgentWeb().go(pageUrl.replace("{code}", code)
                        .replace("{uid}", uid)
                        .replace("{isMine}", String.valueOf(isMine)));

        // The cache is cleared after go(). The settings below make the web view and its parent
        // transparent, with no overscroll effect and no fading edges.
        agentWeb.clearWebCache();
        agentWeb.getWebCreator().get().setOverScrollMode(View.OVER_SCROLL_NEVER);
        agentWeb.getWebCreator().get().setFadingEdgeLength(0);
        agentWeb.getWebCreator().get().setBackgroundColor(Color.TRANSPARENT);
        ((View) agentWeb.getWebCreator().get().getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // agentWeb is only assigned in onCreate, and these null checks keep lifecycle forwarding
        // from failing if that assignment never happened.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view's lifecycle is ended before the base class's onDestroy runs.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

}
