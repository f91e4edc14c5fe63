/*
 * Contract for an object that attaches to a ViewPager, optionally at a start page, follows its
 * page changes and forwards them to another listener.
 */
package ui.picker;

import androidx.viewpager.widget.ViewPager;

public interface ViewPagerController extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager viewPager, int initialPosition);

    void setCurrentItem(int position);

    void refresh();

    //provide listener
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
