/*
 * Supplies one FavDetailFragment per title to a view pager, passing the position, the title text
 * and favType; the size of the title list sets the page count. FragmentPagerAdapter calls getItem
 * only for positions whose fragment it does not already hold.
 */
package com.nordevan.lgd.biz.fav.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.biz.fav.detail.FavDetailFragment;

import java.util.List;

public class FavPagerAdapter extends FragmentPagerAdapter {

  private List<CharSequence> titles;
  private String favType;

  public FavPagerAdapter(FragmentManager manager, List<CharSequence> titles, String favType) {
    super(manager);
    this.titles = titles;
    this.favType = favType;
  }

  @Override public Fragment getItem(int position) {

    return FavDetailFragment.newInstance(position, titles.get(position).toString(), favType);
  }

  @Override public int getCount() {
    return titles.size();
  }
}
