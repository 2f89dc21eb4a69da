/*
 * Supplies a ViewPager with BaseFragment pages, one per position, through
 * FragmentStatePagerAdapter. setPages swaps the list contents and notifies the pager, which then
 * rebuilds its pages.
 */
package app.ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<BaseFragment> pages;

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> pages) {
        super(fm);

        // The list is copied, so later edits to the caller's list are not seen by the pager.
        this.pages = new ArrayList<>(pages);
    }


    public void setPages(ArrayList<BaseFragment> newPages) {
        if (pages == null) {
            pages = new ArrayList<BaseFragment>();
        }
        pages.clear();
        pages.addAll(newPages);
        notifyDataSetChanged();
    }

    @Override
    public BaseFragment getItem(int position) {
        return pages.get(position);
    }


    @Override
    public int getCount() {
        return pages.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // forces every page to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }
}
