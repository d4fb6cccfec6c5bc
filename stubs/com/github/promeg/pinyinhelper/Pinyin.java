/*
 * Stand-in for TinyPinyin (com.github.promeg:tinypinyin), which no registry here serves: not the
 * library. toPinyin spells each Chinese character in upper-case pinyin without tones, through the
 * platform's ICU transliterator, and keeps any other character as it is.
 */
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public final class Pinyin {

    private static Transliterator transliterator;

    private Pinyin() {
    }

    /** Each character's spelling, joined by separator. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            String c = new String(Character.toChars(cp));
            out.append(isChinese(cp) ? toPinyin(c) : c);
            i += Character.charCount(cp);
            if (i < str.length()) {
                out.append(separator);
            }
        }
        return out.toString();
    }

    private static boolean isChinese(int cp) {
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
    }

    private static synchronized String toPinyin(String c) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return transliterator.transliterate(c);
    }
}
