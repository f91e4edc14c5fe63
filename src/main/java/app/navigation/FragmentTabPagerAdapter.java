package app.navigation;

import a.n.a.h_2;
import a.n.a.o_2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Pager adapter over parallel lists of fragments and tab titles. The page count is given
 * separately, not taken from either list.
 */
public class FragmentTabPagerAdapter extends o_2 {

    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public int pageCount;
    public Context context;
    public h_2 fragmentManager;
    public Fragment mCurrentFragment;

    public FragmentTabPagerAdapter(h_2 fm, Context context, ArrayList<Fragment> fragments, ArrayList<String> titles, int pageCount) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment a_9(int position) {
        return (Fragment) fragments.get(position);
    }

    /**
     * Returns the stored count, so pageCount must not exceed fragments.size(). Otherwise looking
     * up the extra positions throws IndexOutOfBoundsException.
     */
    @Override
    public int a_5() {
        return pageCount;
    }

    /**
     * A position with no title is logged and gives null instead of throwing.
     */
    @Override
    public CharSequence a_8(int position) {
        try {
            return titles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
