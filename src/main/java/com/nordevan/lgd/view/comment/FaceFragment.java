/*
 * Builds the emoji picker: one FaceTabFragment per ChatEmojiData, paged in a ViewPager and linked
 * to a MessageTabLayout, plus a backspace button. Tab labels come from asset images when
 * assetNames is given, looked up by each tab's name; otherwise they come from tabTitles. Emoji
 * taps and backspace clicks are forwarded unchanged to actionListener. All the wiring happens in
 * setupTabs, run from onCreateView, so it is repeated whenever the view is recreated.
 */
package com.nordevan.lgd.view.comment;

import com.nordevan.lgd.common.util.DensityUtil;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordevan.lgd.bean.ChatEmojiData;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * emojiTabs and actionListener, given to the constructor, must be non-null, since setupTabs and
 * the click handlers dereference them.
 */
@SuppressLint("ValidFragment")
public class FaceFragment extends Fragment {
    private MessageTabLayout tabLayout;
    private Button backspaceButton;
    private ViewPager emotionPager;
    private List<ChatEmojiData> emojiTabs;
    private OnFaceActionListener actionListener;
    private List<String> tabTitles;
    /**
     * Maps a tab name to the asset path of its icon image; when this is null, tabTitles supplies
     * the labels instead.
     */
    private Map<String, String> assetNames;

    public FaceFragment(List<ChatEmojiData> emojiTabs, OnFaceActionListener actionListener,
                        List<String> tabTitles, Map<String, String> assetNames) {
        this.emojiTabs = emojiTabs;
        this.actionListener = actionListener;
        this.tabTitles = tabTitles;
        this.assetNames = assetNames;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.face_fragment_layout, container, false);
        emotionPager = view.findViewById(R.id.emotion_view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        backspaceButton = view.findViewById(R.id.backspace);
        setupTabs();
        return view;
    }

    private void setupTabs() {
        List<CharSequence> tabs = new ArrayList<>();
        List<FaceTabFragment> tabFragments = new ArrayList<>();
        // Labels and fragments are built in the same index order, so label i always belongs to
        // page i.
        for (int i = 0; i < emojiTabs.size(); i++) {
            FaceTabFragment fragment = new FaceTabFragment(emojiTabs.get(i));
            tabFragments.add(fragment);
            fragment.setEmojiClickListener(new FaceTabFragment.OnEmojiClickListener() {
                @Override
                public void onEmojiClick(String tabName, String imgName, String emojiText) {
                    actionListener.onEmojiSelected(tabName, imgName, emojiText);
                }
            });
            // With assetNames set, this loop does not read tabTitles. Without it, tabTitles must
            // hold at least as many entries as emojiTabs.
            if (assetNames != null) {
                InputStream in = null;
                try {
                    in = getContext().getAssets().open(assetNames.get(emojiTabs.get(i).name));
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The image is drawn by an ImageSpan over a single placeholder space, so the
                    // tab layout can treat the label as text.
                    SpannableString spannable = new SpannableString(" ");
                    ImageSpan span = new ImageSpan(bitmap, ImageSpan.ALIGN_BOTTOM);
                    spannable.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tabs.add(spannable);
                } catch (IOException e) {
                    e.printStackTrace();
                    tabs.add("NA");
                } finally {
                    // The stream is closed on both paths, and a failure while closing is ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else {
                tabs.add(tabTitles.get(i));
            }
        }
        // Text sizing applies whenever tabTitles is non-null, even when image labels were used.
        if (tabTitles != null) {
            tabLayout.setTabTextSize(13);
            tabLayout.setTabTextHorizontalPadding(DensityUtil.dpToPx(getContext(), 10));
        }
        FaceTabPagerAdapter adapter = new FaceTabPagerAdapter(getChildFragmentManager(), tabFragments);
        emotionPager.setAdapter(adapter);
        // Keeping as many offscreen pages as there are tabs keeps every tab's fragment alive, so
        // switching tabs does not rebuild its grid.
        emotionPager.setOffscreenPageLimit(emojiTabs.size());
        tabLayout.setViewPager(emotionPager);
        tabLayout.addNewTab(tabs);
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onBackspace();
            }
        });
    }

    /**
     * Receives the tab name, image name and emoji text of a tapped emoji, or a backspace request.
     */
    interface OnFaceActionListener {
        void onEmojiSelected(String tabName, String imgName, String emojiText);

        void onBackspace();
    }

}
