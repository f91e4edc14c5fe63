package app.test.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public int count;
    public FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public Fragment mCurrentFragment;

    /**
     * count is kept apart from fragments.size(). It must not exceed the list size, or getItem
     * throws.
     */
    public TabPagerAdapter(FragmentManager fm, Activity context, ArrayList<Fragment> fragments, int count) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = fragments;
        this.count = count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when titles has no entry for the position. The exception is printed, not
        // thrown.
        try {
            return titles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

}
