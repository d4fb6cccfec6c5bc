/*
 * Wraps plain URLs in HTML text with anchor tags whose visible text is a link icon and a fixed
 * label, and turns newlines into br tags, so the result can be fed to Html.fromHtml. linkify walks
 * the text with a cursor, copying the text between matches unchanged.
 */
package com.nordevan.lgd.quan.richtext;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkifier {

    private static final String TAG = "c";

    public final static Pattern URL_PATTERN = Pattern.compile("(([hH][tT][tT][pP][sS]?)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/?[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=]*)?)|"
            + "(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/?[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=]*)?)");

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static byte[] keyBytes;

    static {

        keyBytes = "ACME".getBytes(UTF8);
    }

    /**
     * 在html的纯文本中查找出url
     * @return 返回转换后的包含a标签的html文本
     */
    public static String linkify(String text) {

        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(text)){
            return text;
        }

        StringBuilder sb = new StringBuilder();
        Matcher matcher = URL_PATTERN.matcher(text);
        // Despite its name, this is the cursor: the index in text just past the last URL already
        // handled.
        int howManyMatches = 0;
        while (matcher.find()) {
            // "&nbsp" is stripped from the match before it is located in text.
            String from_matched = matcher.group().replace("&nbsp", "");

            // The match is located again from the cursor, so repeated URLs map to successive
            // positions.
            final int group_start_index = text.indexOf(from_matched, howManyMatches);
            String intent = text.substring(howManyMatches, group_start_index + from_matched.length());
            howManyMatches = group_start_index + from_matched.length();
            // Only this segment is rewritten, so the href and the visible label are built from the
            // matched text.
            sb.append(intent.replace(
                    from_matched,
                    String.format("<a href='%s'>🔗%s</a>", from_matched, "网页链接"))
            );

        }
        // Appends any text after the last URL unchanged, for example " ok" in the case above.
        if (howManyMatches < text.length()) {
            sb.append(text.substring(howManyMatches));
        }

        // Both the two-character sequence backslash-n and a real newline become line breaks.
        return sb.toString().replace("\\n","<br></br>").replace("\n","<br></br>");
    }
}
