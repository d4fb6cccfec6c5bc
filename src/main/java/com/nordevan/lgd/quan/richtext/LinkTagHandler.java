/*
 * Turns custom tag elements in HTML text into clickable, coloured spans. On the opening tag, a
 * zero-length TagSpan mark holding the id, name and type attributes is placed at the current end
 * of the output. On the closing tag, the last TagSpan is removed and replaced by a LinkSpan over
 * the text between, which routes by type when tapped.
 */
package com.nordevan.lgd.quan.richtext;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.XMLReader;

public class LinkTagHandler implements Html.TagHandler {

    private static final String TAG = "b";

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        // Matching is case-insensitive; every other tag passes through untouched.
        String tagName = tag.toLowerCase();

        if (tagName.equals("tag")) {
            if (opening) {
                //<tag id='13' name='router' type='label'>router</tag>
                Map<String, String> attributes = AttributesExtractor.extractAttributes(tag, output, xmlReader);
                String id = attributes.get("id");
                String name = attributes.get("name");
                String type = attributes.get("type");
                // A zero-length SPAN_MARK_MARK mark stays at the element's start position while
                // the inner text is appended after it.
                output.setSpan(new TagSpan(name,id,type), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            } else {
                closeLinkSpan(tag, output, xmlReader);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Object findLastSpan(Spanned text, Class kind) {

        Object[] spans = text.getSpans(0, text.length(), kind);

        if (spans.length == 0) {
            return null;
        }

        // Takes the last of the TagSpans returned by getSpans, or null if there are none.
        return spans[spans.length - 1];
    }

    private void closeLinkSpan(String tag, Editable output, XMLReader xmlReader) {

        int len = output.length();
        Object last_span = this.findLastSpan(output, TagSpan.class);
        // The start of the mark is where the element's inner text began. The whole text from there
        // to the current end becomes the link.
        int start = output.getSpanStart(last_span);
        output.removeSpan(last_span);
        // An empty element, such as one with no inner text, only drops its mark and gets no link.
        if (start != len) {
            TagSpan tagSpan = (TagSpan) last_span;
            if (tagSpan != null) {
                output.setSpan(
                        new LinkSpan() {
                            @Override
                            public void onClick(View v) {
                                if(tagSpan.getType() != null && tagSpan.getType().equals("market")){
                                    // A market id is split on dots into code and exchange. For
                                    // example, "AAA.BB" routes with code "AAA" and exchange "BB".
                                    String[] market = StringUtils.split(tagSpan.getId(), ".");
                                    ARouter.getInstance()
                                            .build("/kline/MarketDetailActivity")
                                            .withString("code", market[0])
                                            .withString("exchange", market[1])
                                            .navigation();
                                }else if(tagSpan.getType() != null && tagSpan.getType().equals("label")){
                                    // A label routes to the channel screen with the tag id; any
                                    // other type does nothing on tap.
                                    ARouter.getInstance()
                                            .build("/quan/ChannelActivity")
                                            .withString("id",tagSpan.getId())
                                            .navigation();
                                }

                            }
                        }, start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Shared look for every tag link: a fixed blue and no underline.
     */
    public abstract class LinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#5A82E6"));
            ds.setUnderlineText(false);
        }
    }
}
