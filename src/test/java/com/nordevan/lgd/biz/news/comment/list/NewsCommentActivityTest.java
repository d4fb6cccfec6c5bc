package com.nordevan.lgd.biz.news.comment.list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The comment list of an article opens as NewsCommentActivity.start(context, id) opens it, with its comment box. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentActivityTest {

    @Test
    public void opensTheListWithItsCommentBox() throws Exception {
        List<String> texts = Host.open(NewsCommentActivity.class.getName(), "id:long=5001;type:int=1").texts();
        assertTrue(texts.toString(), texts.contains("评论列表"));
        assertTrue(texts.toString(), texts.contains("写评论…"));
    }
}
