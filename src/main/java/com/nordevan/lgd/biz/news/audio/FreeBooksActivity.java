/*
 * Hosts an AudioFragment for the given category ids with vip set to 0 and logs entry with the
 * incoming referer. On a shake it offers to add a shortcut back to this screen. Shake detection
 * runs only between onResume and onPause.
 */
package com.nordevan.lgd.biz.news.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.util.Collections;
import java.util.HashMap;

public class FreeBooksActivity extends BaseBackActivity {

    /**
     * onCreate reads both extras back under the same keys.
     */
    public static void start(Context context, String cateIds, String referer) {
        Intent intent = new Intent(context, FreeBooksActivity.class);
        intent.putExtra("cateIds", cateIds);
        intent.putExtra(ReferTrack.REFERER_KEY, referer);
        context.startActivity(intent);
    }

    private final String tag = getClass().getSimpleName();
    private ShakeDetector shakeDetector;
    private String referer;

    @Override
    protected String getReferer() {
        // Appends this screen to the incoming path: referer "A" gives "A/免费好书". A blank referer
        // gives "免费好书" alone.
        if (TextCheckUtils.isNotBlank(referer)) {
            return referer + "/免费好书";
        }
        return "免费好书";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_books;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so getReferer returns the full path from then on, including
        // in the log below.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (TextCheckUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLogSelectFunc("点击进入免费好书", Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLogSelectFunc("点击进入免费好书");
        }
        Log.i(tag, "onCreate: " + getReferer());
        super.onCreate(savedInstanceState);
        String cateIds = getIntent().getStringExtra("cateIds");
        // The two-argument factory leaves recType, tabName and referer unset in the fragment.
        AudioFragment fragment = AudioFragment.newInstance(cateIds, 0);
        loadRootFragment(R.id.layout_container, fragment);
        // Created in onCreate because onResume calls start on it right after.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                HashMap<String, Object> bundle = new HashMap<>();
                bundle.put("id", cateIds);
                // The shortcut key is "book" plus the category ids, e.g. cateIds "12" gives
                // "book12". The bundle carries the ids under "id".
                AddShortcutActivity.start(FreeBooksActivity.this, "book" + cateIds, 15, bundle, "免费好书");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        shakeDetector.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status bar icons unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }
}
