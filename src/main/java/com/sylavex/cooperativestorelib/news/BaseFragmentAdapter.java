/*
 * Backs a ViewPager with fragment and title lists that the caller supplies. Both lists are held by
 * reference, so the write-back in instantiateItem also changes the caller's fragment list.
 */
package com.sylavex.cooperativestorelib.news;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a list of fragments (getCount and getItem read it) with their titles.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<CharSequence> titles;



    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException from the superclass's transaction commit is printed and
            // swallowed, so the page update does not crash.
            super.finishUpdate(container);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titles.isEmpty()) {
            return "";
        }
        // Titles repeat by modulo: with 3 titles, position 4 gets titles.get(1); an empty list
        // gives "" for every page.
        return titles.get(position % titles.size());
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment =  super.instantiateItem(container, position);
        // After recreation, the superclass can return a fragment the FragmentManager already
        // holds; writing it back makes getItem return the attached instance, and any failure to
        // set is ignored.
        if(fragment instanceof Fragment) {
            try {
                fragments.set(position,(Fragment)fragment);
            } catch (Exception e) {
            }
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

    }

    @Override
    public int getItemPosition(Object object) {
        // The default result marks every page unchanged, so notifyDataSetChanged keeps existing
        // fragments.
        return super.getItemPosition(object);

    }

    /**
     * Pages the given fragments with their titles through the host's FragmentManager.
     */
    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
