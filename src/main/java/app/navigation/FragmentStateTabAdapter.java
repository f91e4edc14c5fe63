/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter and gives each
 * page a title by position. The page count is the pageCount passed in, not the list size, so it
 * must not exceed fragments.size() or getItem fails for the extra pages.
 */
package app.navigation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FragmentStateTabAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public int pageCount;
    public Context context;
    public FragmentManager fragmentManager;
    public Fragment mCurrentFragment;

    public FragmentStateTabAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments, ArrayList<String> titles, int pageCount) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position with no title returns null after printing the stack trace. For example, 3
        // pages with 2 titles leave the third tab untitled.
        try {
            return titles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
