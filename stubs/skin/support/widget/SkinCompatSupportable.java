/* Stand-in for skin.support.widget.SkinCompatSupportable of the Android-skin-support library (not served). */
package skin.support.widget;

/** A view that re-reads its skinned resources when the skin changes. */
public interface SkinCompatSupportable {
    void applySkin();
}
