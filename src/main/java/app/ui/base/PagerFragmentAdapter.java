/*
 * Supplies a view pager with fragments and titles added in order through addPage. The same
 * position indexes both lists, so the page count is the fragment count. On creation it removes any
 * contact-import fragments the manager still holds, and it keeps no pager state.
 */
package app.ui.base;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import c.g.u.b.d.contacts.ContactImportFragment;
import c.g.u.b.d.contacts.ImportFragment;

public class PagerFragmentAdapter extends FragmentStatePagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);

        // The removal runs only in the constructor, before any page can be added, so it affects
        // only fragments the manager already held.
        List<Fragment> fList = fm.getFragments();

        // Remove contact list and import pages still held by the manager.
        if (fList != null) {
            FragmentTransaction trans = fm.beginTransaction();
            for (Fragment f : fList) {
                if (f instanceof ContactImportFragment || f instanceof ImportFragment)
                    trans.remove(f);
            }

            // Allowing state loss keeps the commit from throwing when the manager has already
            // saved its state.
            trans.commitAllowingStateLoss();
        }
    }

    /**
     * Keeps the two lists the same length, which getPageTitle relies on because it reads titles
     * with the same position used for fragments.
     */
    public void addPage(Fragment f, String titleText) {
        fragments.add(f);
        titles.add(titleText);
    }

    // Pager state is not saved.
    @Override
    public Parcelable saveState() {
        return null;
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
        return titles.get(position);
    }
}
