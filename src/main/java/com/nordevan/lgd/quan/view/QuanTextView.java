/*
 * Shows feed content, rendering its rich text through an HtmlTextConverter set at construction.
 * Tapped links open in an in-app web page reached through ARouter. The static formatContent
 * prepares feed text before display: decorateContent turns market markup into tag elements and
 * puts channel labels in front, then the result may pass through PinyinConverter depending on the
 * font setting. Both static helpers print and swallow exceptions, then return a fallback string.
 */
package com.nordevan.lgd.quan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.mentions.text.MentionTextView;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.Label;
import com.nordevan.lgd.quan.richtext.HtmlTextConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import chinese.text.converter.PinyinConverter;

public class QuanTextView extends MentionTextView {

    public QuanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public QuanTextView(Context context) {
        this(context, null);
    }

    public QuanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static final String TAG = "QuanTextView";
    private HtmlTextConverter parserConverter;

    private void init() {
        parserConverter = new HtmlTextConverter();
        setParserConverter(parserConverter);
        //取消点击高亮
        setHighlightColor(Color.TRANSPARENT);

        setOnLinkClickListener(new OnLinkClickListener() {
            @Override
            public void onLinkClick(String content) {
                // The tapped link is appended to a fixed jump-page address, so the web screen
                // receives it inside a single url extra.
                String url = "https://cdn.newsapp.example/app_pages/jump.html?url&&$$&&" + content;

                Log.i(TAG, "onLinkClick: " + content + ", "+ url);
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", url)
                        .navigation();
            }
        });
    }

    /**
     * 处理Quan的文字内容，替换行情标签并按语言设置转换
     */
    public static String formatContent(String content, Feed.DataBean data) {
        String processedStr = decorateContent(content, data);

        try {
            PinyinConverter pinyinConverter = PinyinConverter.getInstance();
            // Font type 0 keeps the text and 1 converts it. Any other value, or an exception,
            // falls through to returning the decorated text unchanged.
            if (uk.co.chrisjenx.calligraphy.font.FontSettings.fontType(AppContext.getInstance().getContext()) == 0) {
                return processedStr;
            } else if (uk.co.chrisjenx.calligraphy.font.FontSettings.fontType(AppContext.getInstance().getContext()) == 1) {
                return pinyinConverter.convert(processedStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processedStr;
    }

    /**
     * 将{@code <market>}标签替换为行情tag, 并在最前面插入频道标签.
     */
    private static String decorateContent(String content, Feed.DataBean feedData) {
        try {
            String originalData = content;

            List<String> regularExprList = new ArrayList<>();
            regularExprList.add("<market>([\\s\\S]*?)</market>");
            for (String regularExpr : regularExprList) {

                Pattern pattern = Pattern.compile(regularExpr);
                // Matching runs on the input while replacements go into originalData, so replaced
                // text never shifts the matcher's positions. The non-greedy group stops at the
                // first closing tag: "<market>A</market> x <market>B</market>" gives two matches,
                // A and B.
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String matched = content.substring(matcher.start(), matcher.end());

                    // 代码
                    String code = matched.replace("<market>", "").replace("</market>", "");

                    // 匹配到热门tag, <market></market>
                    if (regularExpr.equals("<market>([\\s\\S]*?)</market>") && feedData.getSymbols() != null && feedData.getSymbols().size() > 0) {
                        for (Feed.DataBean.Symbol symbol : feedData.getSymbols()) {
                            if (symbol.getSymbol() != null && symbol.getSymbol().equals(code)) {
                                // For code "X" named "N" this gives "&nbsp;<tag id='X' name='N'
                                // type='market'>$N$</tag>&nbsp;". String.replace swaps every copy
                                // of the match at once.
                                String replacedData = String.format("&nbsp;<tag id='%s' name='%s' type='%s'>$%s$</tag>&nbsp;", symbol.getSymbol(), symbol.getC_name(), "market", symbol.getC_name());
                                originalData = originalData.replace(matched, replacedData);
                                // Only the first symbol whose code matches is used.
                                break;
                            }
                        }
                    }
                }
            }

            StringBuilder text = new StringBuilder(originalData);

            // 增加channel 内容最前, 必须将其逆向插入
            if (feedData.getChannels() != null) {
                // Each label goes in at position 0 in reverse order, which leaves them in list
                // order: channels [a, b] insert b and then a, giving a, b, text.
                for (int j = feedData.getChannels().size() - 1; j >= 0; j--) {
                    Feed.DataBean.ChannelBean channel = feedData.getChannels().get(j);
                    text.insert(0, new Label(channel.getName(), channel.getId()).formatData().formatCharSequence());
                }
            }

            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any exception, such as null content or a null feed, the content comes back exactly as
        // given, with no tags or channel labels.
        return content;
    }
}
