package com.nordevan.lgd.vsplay.entity;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/**
 * The comment lists merge their pages in a TreeSet: pinned comments first, then featured ones, then the
 * rest newest first, and a comment that comes again (a later page, the pinned batch) is shown once.
 */
public class CommentOrderTest {

    private static Comment comment(int id, int isgood) {
        return new Gson().fromJson("{\"id\":" + id + ",\"isgood\":" + isgood + ",\"text\":\"c" + id + "\"}", Comment.class);
    }

    @Test
    public void pinnedThenFeaturedThenNewestFirstEachOnce() {
        TreeSet<Comment> set = new TreeSet<>();
        set.add(comment(3, 0));
        set.add(comment(9, 0));
        set.add(comment(5, 2));
        set.add(comment(1, 1));
        set.add(comment(9, 0));
        set.add(comment(5, 2));
        List<Integer> ids = new ArrayList<>();
        for (Comment c : set) {
            ids.add(c.getId());
        }
        assertEquals(java.util.Arrays.asList(1, 5, 9, 3), ids);
    }

    @Test
    public void formatTextDropsTagsAndNullIsEmpty() {
        Comment tagged = new Gson().fromJson("{\"id\":1,\"text\":\"<b>好</b>观点\"}", Comment.class);
        assertEquals("好观点", tagged.getFormatText());
        assertEquals("", new Gson().fromJson("{\"id\":2}", Comment.class).getFormatText());
    }
}
