package skin.support;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import skin.support.app.SkinAppCompatViewInflater;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibsmiscSkinProbe {
    public static class ProbeActivity extends AppCompatActivity {
        TextView text;
        View box;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            Context c = this;
            int textColor = getResources().getIdentifier("base_text_color_666", "color", getPackageName());
            int bg = getResources().getIdentifier("base_background", "color", getPackageName());
            AttributeSet textAttrs = Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.textColor, "@color/base_text_color_666").build();
            AttributeSet boxAttrs = Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.background, "@color/base_background").build();
            LayoutInflater inflater = getLayoutInflater();
            text = (TextView) inflater.getFactory2().onCreateView(null, "TextView", c, textAttrs);
            box = inflater.getFactory2().onCreateView(null, "FrameLayout", c, boxAttrs);
            FrameLayout root = new FrameLayout(c);
            root.addView(box);
            root.addView(text);
            setContentView(root);
            System.out.println("PROBE ids " + textColor + " " + bg + " factory=" + inflater.getFactory2());
        }
    }

    @Test
    public void nightSkin() {
        Application app = RuntimeEnvironment.getApplication();
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        ProbeActivity a = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        System.out.println("PROBE day text=" + Integer.toHexString(a.text.getCurrentTextColor())
                + " bg=" + Integer.toHexString(((ColorDrawable) a.box.getBackground()).getColor()) + " " + a.text.getClass().getSimpleName());
        SkinCompatManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
        System.out.println("PROBE night text=" + Integer.toHexString(a.text.getCurrentTextColor())
                + " bg=" + Integer.toHexString(((ColorDrawable) a.box.getBackground()).getColor()));
        SkinCompatManager.getInstance().restoreDefaultTheme();
        System.out.println("PROBE back text=" + Integer.toHexString(a.text.getCurrentTextColor())
                + " bg=" + Integer.toHexString(((ColorDrawable) a.box.getBackground()).getColor()));
    }
}
