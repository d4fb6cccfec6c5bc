/*
 * Walks a view tree and either sets a typeface on text views and on views that report having one,
 * or, when FontSettings.typefaceMode is off, rewrites the text of each EditText and Button through
 * PinyinConverter according to FontSettings.fontType. applyTypefaceToViewGroup picks the typeface
 * for a whole tree and hands it to the recursive walk. applyFont makes the same choice for a
 * single TextView, and convertText exposes the bare text conversion. The static converter field is
 * fetched again from PinyinConverter.getInstance() before each conversion, and FontSettings values
 * are read on every call, so changing them affects the next pass.
 */
package uk.co.chrisjenx.calligraphy.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import chinese.text.converter.PinyinConverter;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.HasTypeface;

import java.io.IOException;

public class TypefaceApplier {
    static PinyinConverter converter;

    /**
     * Only direct children are visited here; a child that is a ViewGroup but neither a text view
     * nor a custom typeface view is descended into by calling this method again with the same
     * typeface.
     */
    public static void applyTypefaceRecursively(final ViewGroup viewTree, Typeface typeface) {
        try {
            final int childCount = viewTree.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = viewTree.getChildAt(i);
                if (child == null) continue;
                // Views whose class name is in the exclusion list are left untouched
                boolean flag = false;
                // Matching compares the child's full runtime class name, so a subclass of an
                // excluded class is still processed.
                for (String exclude : FontSettings.excludes) {
                    if (exclude.equals(child.getClass().getName())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) continue;
                // Button and EditText both extend TextView, so this check runs before the
                // custom-view check and the casts to TextView below always succeed.
                if (child instanceof TextView || child instanceof EditText || child instanceof Button) {
                    // When FontSettings.typefaceMode is set only the typeface changes and the text stays as it is.
                    // Otherwise the text is rewritten and the typeface is ignored.
                    if (FontSettings.typefaceMode) {
                        ((TextView) child).setTypeface(typeface);
                    } else {
                        // In text mode only EditText and Button children have their text
                        // converted; other TextViews go to the else branch, which sets their own
                        // text back on them.
                        if (child instanceof EditText || child instanceof Button) {
                            try {
                                converter = PinyinConverter.getInstance();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String newText = "";
                            CharSequence text = ((TextView) child).getText();

                            // Mode 0 gives simplified characters and mode 1 traditional ones.
                            // Any other mode leaves newText empty, which clears the view's text.
                            if (FontSettings.fontType(child.getContext()) == 0) {
                                newText = converter.toPinyin(((TextView) child).getText().toString());
                            } else if (FontSettings.fontType(child.getContext()) == 1) {
                                newText = converter.toPinyinWithTone(((TextView) child).getText().toString());
                            }

                            // Keep the first image span of the original text on the converted text
                            if (text instanceof Spanned) {
                                Spanned spanned = (Spanned) text;
                                ImageSpan[] spans = spanned.getSpans(0, ((TextView) child).getText().length(), ImageSpan.class);


                                // The span's offsets are copied unchanged from the original text,
                                // so the span is kept only when the converted text has the same
                                // length. For example, a five-character text with an image at 1..2
                                // that converts to five characters keeps the image at 1..2, but
                                // one that converts to nine characters becomes plain text.
                                if (spans.length > 0 && newText.length() == text.length()) {
                                    int start = spanned.getSpanStart(spans[0]);
                                    int end = spanned.getSpanEnd(spans[0]);
                                    SpannableString newSpa = new SpannableString(newText);
                                    newSpa.setSpan(spans[0], start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    ((TextView) child).setText(newSpa);
                                } else {
                                    ((TextView) child).setText(newText);
                                }
                            } else {
                                ((TextView) child).setText(newText);
                            }
                        } else {
                            // Spanned text is set back as a new plain SpannableString carrying
                            // only the first image span, so any other spans on it are dropped;
                            // unspanned text is set back as it is.
                            CharSequence text = ((TextView) child).getText();
                            if (text instanceof Spanned) {
                                Spanned spanned = (Spanned) text;
                                ImageSpan[] spans = spanned.getSpans(0, ((TextView) child).getText().length() - 1, ImageSpan.class);

                                if (spans.length > 0) {
                                    int start = spanned.getSpanStart(spans[0]);
                                    int end = spanned.getSpanEnd(spans[0]);
                                    SpannableString newSpa = new SpannableString(text.toString());
                                    newSpa.setSpan(spans[0], start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    ((TextView) child).setText(newSpa);
                                } else {
                                    ((TextView) child).setText(text);
                                }
                            } else {
                                ((TextView) child).setText(text);
                            }
                        }
                    }
                } else if (CalligraphyConfig.get().isCustomViewHasTypeface(child)) {
                    if (FontSettings.typefaceMode) {
                        ((HasTypeface) child).setTypeface(typeface);
                    } else {
                        ((HasTypeface) child).setTypeface(typeface);
                    }

                } else if (child instanceof ViewGroup) {
                    // Recursion happens only in this branch, so a ViewGroup that passes the custom
                    // typeface check never has its children visited.
                    applyTypefaceRecursively((ViewGroup) child, typeface);
                }
            }
        } catch (Exception e) {

            // An exception ends the loop at this level, so the remaining siblings are skipped. A
            // failure inside a nested call is caught by that call, and the loop here goes on.
            Log.e("字体转化出错",e.getMessage());
        }
    }

    /**
     * Same conversion as the text pass but on a plain string: fontType 0 uses toPinyin, 1 uses
     * toPinyinWithTone, and any other value returns an empty string.
     */
    public static String convertText(Context context, String text) {

        try {
            converter = PinyinConverter.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String newText = "";
        if (FontSettings.fontType(context) == 0) {
            newText = converter.toPinyin(text);
        } else if (FontSettings.fontType(context) == 1) {
            newText = converter.toPinyinWithTone(text);
        }
        return newText;
    }

    public static void applyTypefaceToViewGroup(Context context, ViewGroup rootView) {
        try {
            // A font from CalligraphyConfig.get().getFontPath() is loaded only in mode 1 with FontSettings.typefaceMode set. Otherwise null is
            // passed, which restores the default typeface or, without FontSettings.typefaceMode, leaves text
            // conversion to run alone.
            if (FontSettings.fontType(context) == 1 && FontSettings.typefaceMode) {
                // The font is loaded through TypefaceCache, so repeated calls with the same path
                // reuse one Typeface. A path that failed to load gives null, which puts views back
                // on the default typeface.
                applyTypefaceRecursively(rootView, TypefaceCache.createTypeface(context.getAssets(), CalligraphyConfig.get().getFontPath()));
            } else {
                applyTypefaceRecursively(rootView, null);
            }
        } catch (Exception e) {
        }

    }
    /**
     * Unlike the tree walk, this converts the text of any TextView passed in, not only EditText
     * and Button, and in typeface mode it takes the font either from the saved file path or from
     * CalligraphyConfig.
     */
    public static void applyFont(Context context,TextView view) {
        // When FontSettings.fontFromFile is true the font is a file path saved under "font_file_key", which
        // TypefaceCache then opens with createFromFile.
        if (FontSettings.typefaceMode && FontSettings.fontFromFile) {
            try {
                if (FontSettings.fontType(context) == 1) {
                    String fontFile =  PreferenceUtils.getPreference(context,"font_file_key","");
                    view.setTypeface(TypefaceCache.createTypeface(context.getAssets(),fontFile));
                } else {
                    // Any fontType other than 1 removes the custom font by setting a null
                    // typeface, which restores the view's default.
                    view.setTypeface(null);
                }
            } catch (Exception e) {
            }
        }else if (FontSettings.typefaceMode && !FontSettings.fontFromFile) {
            try {
                if (FontSettings.fontType(context) == 1) {
                    view.setTypeface(TypefaceCache.createTypeface(context.getAssets(), CalligraphyConfig.get().getFontPath()));
                } else {
                    view.setTypeface(null);
                }
            } catch (Exception e) {
            }
        } else {
            // Without FontSettings.typefaceMode the text is replaced by its pinyin form as a plain string, so any
            // spans are lost.
            String newText = "";
            try {
                converter = PinyinConverter.getInstance();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (FontSettings.fontType(view.getContext()) == 0) {
                newText = converter.toPinyin(view.getText().toString());
            } else if (FontSettings.fontType(view.getContext()) == 1) {
                newText = converter.toPinyinWithTone(view.getText().toString());
            }
            view.setText(newText);

        }
    }

}
