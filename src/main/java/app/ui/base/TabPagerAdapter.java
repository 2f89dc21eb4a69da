/*
 * Supplies pager pages from two parallel lists. addPage keeps fragments and titles aligned, so
 * index i in both describes the same tab. getItem, getPageTitle and getCount all read these lists.
 */
package app.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<BaseFragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addPage(BaseFragment fragment, String title)
    {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public BaseFragment getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
