/*
 * Stand-in for skin.support.app.SkinCompatDelegate of the Android-skin-support library (not served): the
 * LayoutInflater factory of one activity. A tag goes to the hook inflaters, then the added inflaters, then
 * AppCompat; a custom view class that is SkinCompatSupportable is made here too. Every skinnable view made
 * is kept (weakly) so applySkin() re-skins them all.
 */
package skin.support.app;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatDelegate implements LayoutInflater.Factory2 {
    private final Activity mActivity;
    private final List<WeakReference<SkinCompatSupportable>> mSkinViews = new ArrayList<>();

    public SkinCompatDelegate(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(parent, name, context, attrs);
        if (view instanceof SkinCompatSupportable) {
            mSkinViews.add(new WeakReference<>((SkinCompatSupportable) view));
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private View createView(View parent, String name, Context context, AttributeSet attrs) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        View view = fromInflaters(manager.getHookInflaters(), name, context, attrs);
        if (view == null) view = fromInflaters(manager.getInflaters(), name, context, attrs);
        if (view == null && mActivity instanceof AppCompatActivity) {
            view = ((AppCompatActivity) mActivity).getDelegate().createView(parent, name, context, attrs);
        }
        if (view == null && name.indexOf('.') > 0) view = skinnableByClassName(name, context, attrs);
        return view;
    }

    private static View fromInflaters(List<SkinLayoutInflater> inflaters, String name, Context context,
                                      AttributeSet attrs) {
        for (SkinLayoutInflater inflater : inflaters) {
            View view = inflater.createView(context, name, attrs);
            if (view != null) return view;
        }
        return null;
    }

    /** A custom view that supports skins is made here so that it is kept; others are left to LayoutInflater. */
    private static View skinnableByClassName(String name, Context context, AttributeSet attrs) {
        try {
            Class<?> cls = Class.forName(name, false, context.getClassLoader());
            if (!SkinCompatSupportable.class.isAssignableFrom(cls)) return null;
            return (View) cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    public void applySkin() {
        for (WeakReference<SkinCompatSupportable> ref : new ArrayList<>(mSkinViews)) {
            SkinCompatSupportable view = ref.get();
            if (view == null) mSkinViews.remove(ref);
            else view.applySkin();
        }
    }
}
