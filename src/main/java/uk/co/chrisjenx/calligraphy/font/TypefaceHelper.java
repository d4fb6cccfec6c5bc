package uk.co.chrisjenx.calligraphy.font;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Some shared, useful functionality
 */
public final class TypefaceHelper {
    public static final int[] TEXT_APPEARANCE_ATTRS = new int[]{
            android.R.attr.textAppearance
    };
    private static Boolean toolbarPresent = null;
    private static Boolean appCompatTextViewPresent = null;

    private TypefaceHelper() {
        // Empty constructor.
    }

    /**
     * Wraps Typeface into a TypefaceSpan
     *
     * @return the text carrying a new TypefaceSpan
     */
    public static CharSequence applyTypefaceSpan(CharSequence original, final Typeface typeface) {
        Spannable s;
        if (original != null && original.length() > 0) {
            // Reuse the text when it is already spannable, otherwise copy it into a SpannableString.
            if (original instanceof Spannable) {
                s = (Spannable) original;
            } else {
                s = new SpannableString(original);
            }
            s.setSpan(TypefaceCache.wrapTypeface(typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
        return original;
    }

    /**
     * Custom, apply font to a textView
     *
     * @param view            {@link TextView}
     * @param typeface        {@link Typeface}
     * @param textViewSpannable if true also apply the font as a span that follows text changes
     * @return true if successful, false otherwise.
     */
    public static boolean applyTypefaceToView(final TextView view, final Typeface typeface, final boolean textViewSpannable) {
        if (view == null || typeface == null) return false;
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        view.setTypeface(typeface);
        // Setting TextViewSpannable
        if (textViewSpannable) {
            view.setText(applyTypefaceSpan(view.getText(), typeface), TextView.BufferType.SPANNABLE);
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    applyTypefaceSpan(s, typeface);
                }
            });
        }
        return true;
    }

    /**
     * Apply custom fonts by loading from Asset
     *
     * @param textView      {@link TextView}
     * @param assetFontPath The asset path {fontName}.ttf
     * @return if successful
     */
    static boolean applyFontFromAssets(final Context context, final TextView textView, String assetFontPath,
                                       final boolean textViewSpannable) {
        if (textView == null || context == null) return false;
        Typeface typeface = TypefaceCache.createTypeface(context.getAssets(), assetFontPath);
        return applyTypefaceToView(textView, typeface, textViewSpannable);
    }

    /**
     * Defaults to apply a default font to the text view. Will check if the particular view should be
     * a spännable.
     *
     * @param textView          view we are applying the font to.
     * @param textViewSpannable if font should be set as a span, otherwise set naively
     */
    static void applyDefaultFont(final Context context, final TextView textView, final CalligraphyConfig config,
                                 final boolean textViewSpannable) {
        if (context == null || textView == null || config == null) return;
        if (TextUtils.isEmpty(config.getFontPath())) return; // no default set
        applyFontFromAssets(context, textView, config.getFontPath(), textViewSpannable);
    }

    /**
     * Apply font using the given font path as priority. If unsuccessful falls back to the default font
     */
    public static void applyFont(final Context context, final TextView textView, final CalligraphyConfig config,
                                 final String assetFontPath, final boolean textViewSpannable) {
        if (context == null || textView == null || config == null) return;
        if (!TextUtils.isEmpty(assetFontPath) && applyFontFromAssets(context, textView, assetFontPath, textViewSpannable)) {
            return;
        } else {
            applyDefaultFont(context, textView, config, textViewSpannable);
        }
    }

    /**
     * Helper to retrieve an attribute from style, an attributeSet or a set of attributes.
     * Doing this it accounts for <item name="...">...</item> & :tag=".." definitions
     *
     * @param context          to get theme
     * @param attributeSet     of the view
     * @param attributeAndDefs int array of attrs and possible defaults. {android.R.attr.name,android.R.attr.id,R.attr.myattr,...}
     * @return the value of the attribute
     */
    public static String getStringAttribute(final Context context, final AttributeSet attributeSet,
                                            final int[] attributeAndDefs) {
        if (attributeAndDefs == null || attributeSet == null) return null;
        final String name;
        // Try as a value declaration :tag=".."
        try {
            name = context.getResources().getResourceEntryName(attributeAndDefs[0]);
        } catch (Resources.NotFoundException ignored) {
            return null;
        }
        // Try as resource, otherwise as an attribute defined by value or the <item> element
        final int stringResourceId = attributeSet.getAttributeResourceValue(null, name, -1);
        return stringResourceId > 0 ? context.getString(stringResourceId) : attributeSet.getAttributeValue(null, name);
    }

    /**
     * If the above method gets a null return we don't know if the string is a defined style. To
     * do this we load it up as if it were.
     */
    public static String getStyledString(final Context context, final AttributeSet attributeSet,
                                         final int[] attributeAndDefs) {
        if (attributeAndDefs == null || attributeSet == null) return null;
        String result;
        // Load attributes
        final TypedArray attrsArray = context.obtainStyledAttributes(attributeSet, attributeAndDefs);
        if (attrsArray != null) {
            try {
                // Get string fontPath from style
                result = attrsArray.getString(0);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (Exception ignored) {
            } finally {
                // Don't forget this!
                attrsArray.recycle();
            }
        }
        return null;
    }

    /**
     * Helper to retrieve textAppearance from a style of a styled attribute.
     */
    public static String getTextAppearanceAttribute(final Context context, final AttributeSet attributeSet,
                                                    final int[] attributeAndDefs) {
        if (attributeAndDefs == null || attributeSet == null) return null;
        int textAppearanceId = -1;
        // Load attributes
        TypedArray textAppearanceArray = context.obtainStyledAttributes(attributeSet, TEXT_APPEARANCE_ATTRS);
        if (textAppearanceArray != null) {
            try {
                textAppearanceId = textAppearanceArray.getResourceId(0, -1);
            } catch (Exception ignored) {
                return null;
            } finally {
                textAppearanceArray.recycle();
            }
        }
        // Load attributes
        final TypedArray attrsArray = context.obtainStyledAttributes(textAppearanceId, attributeAndDefs);
        if (attrsArray != null) {
            try {
                // Get string fontPath from style
                return attrsArray.getString(0);
            } catch (Exception ignored) {
                return null;
            } finally {
                // Don't forget this!
                attrsArray.recycle();
            }
        }
        return null;
    }

    /**
     * Helper to retrieve an attribute from a theme.
     */
    public static String getThemeString(final Context context, final int themeAttr,
                                        final int[] attributeAndDefs) {
        if (themeAttr == -1 || attributeAndDefs == null) {
            return null;
        }

        String result;
        // Try theme
        Resources.Theme theme = context.getTheme();
        TypedValue s = new TypedValue();
        theme.resolveAttribute(themeAttr, s, true);
        // Load attributes
        TypedArray typedArray = theme.obtainStyledAttributes(s.resourceId, attributeAndDefs);
        try {
            // We now have the default style
            result = typedArray.getString(0);
        } catch (Exception ignored) {
            return null;
        } finally {
            typedArray.recycle();
        }
        return result;
    }

    /**
     * Helper to retrieve an attribute from a style referenced by a theme attribute.
     */
    public static String getThemeResourceString(final Context context, final int themeAttr, final int attrToDef,
                                                final int[] attributeAndDefs) {
        if (themeAttr == -1 || attributeAndDefs == null) {
            return null;
        }

        int styleResourceId;
        // Try theme
        Resources.Theme theme = context.getTheme();
        TypedValue s = new TypedValue();
        theme.resolveAttribute(themeAttr, s, true);
        // Load attributes
        TypedArray typedArray = theme.obtainStyledAttributes(s.resourceId, new int[]{attrToDef});
        try {
            // We now have the default style
            styleResourceId = typedArray.getResourceId(0, -1);
        } catch (Exception ignored) {
            return null;
        } finally {
            typedArray.recycle();
        }
        if (styleResourceId == -1) {
            return null;
        }
        // Load attributes
        final TypedArray styledArray = context.obtainStyledAttributes(styleResourceId, attributeAndDefs);
        if (styledArray != null) {
            try {
                // Get string fontPath from style
                return styledArray.getString(0);
            } catch (Exception ignored) {
                return null;
            } finally {
                // Don't forget this!
                styledArray.recycle();
            }
        }
        return null;
    }

    /**
     * Check if the support Toolbar is on the classpath
     *
     * @return whether the toolbar class is present
     */
    public static boolean isToolbarPresent() {
        if (toolbarPresent == null) {
            try {
                Class.forName("android.support.v7.widget.Toolbar");
                toolbarPresent = true;
            } catch (ClassNotFoundException e) {
                toolbarPresent = false;
            }
        }
        return toolbarPresent;
    }

    /**
     * Check if {@code android.support.v7.widget.AppCompatTextView} is on the classpath
     *
     * @return true if it's available.
     */
    public static boolean isAppCompatTextViewPresent() {
        if (appCompatTextViewPresent == null) {
            try {
                Class.forName("android.support.v7.widget.AppCompatTextView");
                appCompatTextViewPresent = true;
            } catch (ClassNotFoundException e) {
                appCompatTextViewPresent = false;
            }
        }
        return appCompatTextViewPresent;
    }

}
