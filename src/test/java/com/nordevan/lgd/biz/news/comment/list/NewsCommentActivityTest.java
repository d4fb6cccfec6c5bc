/*
 * Opens NewsCommentActivity through Host.open with an id and type and checks what the screen shows
 * and does: the article's comments and comment box, a like tap raising a zero count to 1, a
 * comment built for the opened article, and the box cleared only once a send is answered. All
 * cases use article 5001 except the send case, which posts to 5002.
 */
package com.nordevan.lgd.biz.news.comment.list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The comment list of an article opens as NewsCommentActivity.start(context, id) opens it, with the
 * article's comments from the comment service and the comment box.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentActivityTest {

    @Test
    public void opensTheListWithItsCommentsAndCommentBox() throws Exception {
        // The extras string types each value, here id as a long and type as an int, as
        // start(context, id) would pass them.
        List<String> texts = Host.open(NewsCommentActivity.class.getName(), "id:long=5001;type:int=1").texts();
        assertTrue(texts.toString(), texts.contains("评论列表"));
        // the article's comments (comments.json), by their authors
        assertTrue(texts.toString(), texts.contains("老股民"));
        assertTrue(texts.toString(), texts.contains("流动性宽松，利好市场。"));
        assertTrue(texts.toString(), texts.contains("持平而已，没什么惊喜。"));
        assertTrue(texts.toString(), texts.contains("写评论…"));
    }

    @Test
    public void aCommentWithNoLikesShowsItsLikeAndCountsATap() throws Exception {
        com.nordevan.lgd.login.Accounts.signIn(com.nordevan.lgd.login.Accounts.MOBILE, com.nordevan.lgd.login.Accounts.PASSWORD);
        Host.Screen screen = Host.open(NewsCommentActivity.class.getName(), "id:long=5001;type:int=1");
        TextView like = likeOf(screen, "小散");
        // A comment with no likes shows empty text, not "0"; slot 0 of the compound drawables is
        // the left icon.
        assertEquals("", like.getText().toString());
        assertNotNull("a 赞 icon to tap", like.getCompoundDrawables()[0]);
        like.performClick();
        Host.settle(1500);
        // The row is looked up again after settling so the assertion reads the view as redrawn
        // after the like's answer.
        assertEquals("1", likeOf(screen, "小散").getText().toString());
    }

    @Test
    public void aCommentWrittenInAListOpenedByIdGoesToThatArticle() throws Exception {
        Host.Screen screen = Host.open(NewsCommentActivity.class.getName(), "id:long=5001;type:int=1");
        com.nordevan.lgd.biz.news.bean.SendComment comment =
                ((NewsCommentActivity) screen.activity).createComment(null, "看好后市");
        // Passing null as the first argument still yields a comment whose item id is the id the
        // list was opened with.
        assertEquals(5001, comment.getItem_id());
    }

    @Test
    public void aSentCommentStaysInTheBoxUntilTheServiceTakesIt() throws Exception {
        com.nordevan.lgd.login.Accounts.signIn(com.nordevan.lgd.login.Accounts.MOBILE, com.nordevan.lgd.login.Accounts.PASSWORD);
        // another article, so that the comment leaves the other cases' list as it is
        Host.Screen screen = Host.open(NewsCommentActivity.class.getName(), "id:long=5002;type:int=1");
        TextView input = screen.activity.findViewById(com.nordevan.lgd.biz.R.id.et_content);
        input.setText("看好后市");
        screen.activity.findViewById(com.nordevan.lgd.biz.R.id.btn_send).performClick();
        // a failed send would leave the words to send again
        assertEquals("看好后市", input.getText().toString());
        Host.settle(1500);
        assertEquals("", input.getText().toString());
    }

    /**
     * Finds a comment's like count by its author's nick. It assumes the nick's text view sits
     * three levels below the row and that the nick is unique on screen.
     */
    private static TextView likeOf(Host.Screen screen, String nick) {
        View row = (View) Host.shown(screen.activity.getWindow().getDecorView(), nick).getParent().getParent().getParent();
        return row.findViewById(com.nordevan.lgd.biz.R.id.tv_like);
    }
}
