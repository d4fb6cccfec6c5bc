/*
 * Sets up a share the way the app runs one. The constructor registers the target package with
 * Robolectric's package manager and builds a started ShareFromActivity. share passes that activity
 * and this object to ShareManager. The three callbacks append "success", "error" or "cancel" plus
 * the platform to results, in arrival order. Tests compare results with expected lists, so that
 * string format is what they depend on.
 */
package com.nordevan.lgd.jshare;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.media.IMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A share started the way the share dialog starts it: the target app is on the device, the app's listener records what it is told. */
public class ShareRun implements ShareCallback {
    public final List<String> results = new ArrayList<>();
    public final Activity from;

    public ShareRun(String targetPackage) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = targetPackage;
        // Registering only a package name makes the target app appear installed to code that
        // queries the package manager.
        shadowOf(app.getPackageManager()).installPackage(info);
        from = Robolectric.buildActivity(ShareFromActivity.class).setup().get();
    }

    /**
     * Returns this so a test can create and share in one expression; calling it again reuses the
     * same listener and results list.
     */
    public ShareRun share(PlatformType type, IMedia media) {
        ShareManager.getInstance().share(from, type, media, this);
        return this;
    }

    @Override
    public void onSuccess(PlatformType platform) {
        // Concatenation prints the platform's name, giving entries such as "success DINGTALK" that
        // the tests match literally.
        results.add("success " + platform);
    }

    @Override
    public void onError(PlatformType platform) {
        results.add("error " + platform);
    }

    @Override
    public void onCancel(PlatformType platform) {
        results.add("cancel " + platform);
    }
}
