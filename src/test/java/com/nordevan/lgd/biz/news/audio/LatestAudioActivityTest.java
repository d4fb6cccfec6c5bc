/*
 * A Robolectric test hands the latest-audio screen one SubNavBar and checks that its tab and that
 * category's audio titles are shown.
 */
package com.nordevan.lgd.biz.news.audio;

import android.os.Bundle;
import android.os.Parcel;

import com.nordevan.lgd.bean.SubNavBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The latest audio: one tab a sub nav bar the caller passes, each listing that category's audio. */
@RunWith(RobolectricTestRunner.class)
public class LatestAudioActivityTest {

    @Test
    public void showsATabWithItsAudio() throws Exception {
        // The SubNavBar is built through its Parcelable CREATOR. The two strings must be written
        // in the order it reads them, and setDataPosition(0) rewinds the parcel so the read starts
        // at the first string.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("71");
        parcel.writeString("财经");
        parcel.setDataPosition(0);
        ArrayList<SubNavBar> navs = new ArrayList<>();
        navs.add(SubNavBar.CREATOR.createFromParcel(parcel));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("subNavBar", navs);
        List<String> texts = Host.open("/app/LatestAudioActivity", extras).texts();
        assertTrue(texts.toString(), texts.contains("财经"));
        assertTrue(texts.toString(), texts.contains("早间财经播报"));
        assertTrue(texts.toString(), texts.contains("投资入门第一课"));
    }
}
