/* Stand-in for skin.support.widget.SkinCompatHelper of the Android-skin-support library (not served). */
package skin.support.widget;

public abstract class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /** The framework's own resources (package 0x01) are not skinned: they give INVALID_ID. */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0x01 ? INVALID_ID : resId;
    }

    public abstract void applySkin();
}
