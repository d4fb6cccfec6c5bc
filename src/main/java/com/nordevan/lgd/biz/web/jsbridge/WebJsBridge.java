/*
 * Receives clicks from the page's JavaScript and opens the matching native screen through ARouter.
 * Each exposed method parses the argument's string form as JSON into a bean and builds a route
 * from its fields. The statistic path given at construction is passed as JStatisticPath on every
 * route except the news topic page.
 */
package com.nordevan.lgd.biz.web.jsbridge;

import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.web.bean.Author;
import com.nordevan.lgd.biz.web.bean.Tag;

/**
 * 网页js代理类
 */

public class WebJsBridge {

    private String statisticPath = "";
    private String source;

    public WebJsBridge(String statisticPath, String source) {
        this.statisticPath = statisticPath;
        this.source = source;
    }

    /**
     * Called from JavaScript; obj's toString must be JSON with the Tag fields.
     */
    @JavascriptInterface
    public void clickTag(Object obj) {
        Tag tag = JSON.parseObject(obj.toString(), Tag.class);
        String tagType = tag.getTagType();
        // Only a tagType of topic opens a topic page; any other value, including null, opens the
        // tag page. Topic pages take the id as a String, the tag page as a long.
        if ("topic".equals(tagType)) {
            //点击专题标签
            if(1 == tag.getIsVideo()) {
                ARouter.getInstance()
                        .build("/app/VideoTopicActivity")
                        .withString("id", String.valueOf(tag.getId()))
                        .withString("JStatisticPath",statisticPath)
                        .navigation();
            }else {
                ARouter.getInstance()
                        .build("/app/NewsTopicActivity")
                        .withString("id", String.valueOf(tag.getId()))
                        .navigation();
            }

        } else {
            //点击内容标签
            ARouter.getInstance()
                    .build("/app/TagActivity")
                    .withLong("id", tag.getId())
                    .withString("name", tag.getName())
                    .withString("JStatisticPath",statisticPath)
                    .navigation();
        }
    }

    @JavascriptInterface
    public void clickAuthor(Object obj) {
        // The argument must be JSON with the Author fields; id, avatar, nick and intro are all
        // forwarded to the author page together with the statistic path.
        Author author = JSON.parseObject(obj.toString(), Author.class);
        //点击作者
        ARouter.getInstance()
                .build("/app/AuthorActivity")
                .withLong("id", author.getId())
                .withString("avatar", author.getAvatar())
                .withString("nick", author.getNick())
                .withString("intro", author.getIntro())
                .withString("JStatisticPath",statisticPath)
                .navigation();
    }

}
