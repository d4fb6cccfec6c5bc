/*
 * Provides one message-list page per category for a ViewPager, each page a CommMsgFragment. The
 * page count equals the category list size. Each page receives the category's symbols joined by
 * commas, its name and the shared moduleName.
 */
package com.nordevan.lgd.biz.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.message.fold.CommMsgFragment;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class FoldPagerAdapter extends FragmentPagerAdapter {
    
    private String channel = "";
    
    private String moduleName;
    
    private ArrayList<MsgItem.CategoryListBean> categories;
    
    public FoldPagerAdapter(FragmentManager fm, ArrayList<MsgItem.CategoryListBean> categories, String channel, String moduleName) {
        super(fm);
        this.categories = categories;
        this.channel = channel;
        this.moduleName = moduleName;
    }
    
    @Override
    public Fragment getItem(int position) {
        // Example: symbols a and b give the string "a,b". FragmentPagerAdapter calls this only
        // when no fragment exists yet for that position.
        return CommMsgFragment.newInstance(StringUtils.join(categories.get(position).getSymbol(), ","), categories.get(position).getName(), moduleName);
    }
    
    
    @Override
    public int getCount() {
        return categories.size();
    }
    
}
