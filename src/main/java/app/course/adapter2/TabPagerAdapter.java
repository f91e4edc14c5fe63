/*
 * Supplies a ViewPager with a prebuilt list of fragments and their tab titles, matched by index,
 * through FragmentStatePagerAdapter. The number of pages comes from the fragment list alone.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public Fragment mCurrentFragment;
    public FragmentManager fragmentManager;
    public int behavior;

    public TabPagerAdapter(@NonNull FragmentManager fm, Activity context, ArrayList<Fragment> fragments, ArrayList<String> titles, int behavior) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.behavior = behavior;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null instead of throwing when the titles list is shorter than the fragment list.
        try {
            return titles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance at that index rather than creating a new one, so the
        // fragments list must not change size while the pager uses it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}
