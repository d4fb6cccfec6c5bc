/*
 * Stand-in for the Chinese text converter that the app imports as PinyinConverter (not served; the code
 * imports it under several package names, all pointed here). Built on the ICU transliterators of the
 * platform (android.icu, API 29+): traditional to simplified characters and back.
 */
package chinese.text.converter;

import android.icu.text.Transliterator;

import java.io.IOException;

public class PinyinConverter {
    private static PinyinConverter sInstance;

    private final Transliterator mToSimplified;
    private final Transliterator mToTraditional;

    private PinyinConverter() throws IOException {
        try {
            mToSimplified = Transliterator.getInstance("Hant-Hans");
            mToTraditional = Transliterator.getInstance("Hans-Hant");
        } catch (RuntimeException e) {
            throw new IOException("conversion tables not available", e);
        }
    }

    public static synchronized PinyinConverter getInstance() throws IOException {
        if (sInstance == null) sInstance = new PinyinConverter();
        return sInstance;
    }

    /** Traditional characters to simplified ones; other text is kept. */
    public String convert(String text) {
        return mToSimplified.transliterate(text);
    }

    /** Simplified characters to traditional ones; other text is kept. */
    public String revert(String text) {
        return mToTraditional.transliterate(text);
    }

    /** The other direction of convert: simplified characters to traditional ones. */
    public String convertAlternate(String text) {
        return revert(text);
    }

    /**
     * The script for font type 0, as its callers use it: TypefaceApplier applies this where FontHelper applies
     * convert, for the same setting, so the text shows in simplified characters.
     */
    public String toPinyin(String text) {
        return convert(text);
    }

    /** The script for font type 1 (traditional characters), as revert gives it to FontHelper. */
    public String toPinyinWithTone(String text) {
        return revert(text);
    }
}
