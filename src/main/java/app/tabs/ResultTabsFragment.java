/*
 * Hosts a tab strip and a non-swiping pager over lists of services and products, plus packages and
 * gift cards when their feature tags are visible for the session. The four list fragments are
 * created once in onCreate and exposed through getters. onCreateView builds a fresh adapter around
 * those same instances each time the view is made. Selecting a tab records its index in AppState
 * and asks that page, and in some cases the packages or gift card list, to refresh.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.data.DataAccess;
import app.giftcard.ui.GiftCardListFragment;
import app.packages.ui.PackageListFragment;
import app.products.search.ProductListFragment;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.service.exception.ServiceListFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.TabPagerAdapter;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.ui.application.NonSwipingViewPager;
import com.google.android.material.tabs.TabLayout;

public class ResultTabsFragment extends BaseFragment {
    public View rootView;
    public ServiceListFragment servicesFragment;
    public ProductListFragment productsFragment;
    public GiftCardListFragment giftCardsFragment;
    public PackageListFragment packagesFragment;
    public NonSwipingViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.base_tabbed_view, container, false);
        findViews();
        setupViewPager();
        // Must follow setupViewPager so that the tab strip is built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity2 host = (MainActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the pages here rather than in onCreateView keeps the same instances across view
        // recreation, so the getters return the fragments the pager shows.
        createTabFragments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void createTabFragments() {
        servicesFragment = new ServiceListFragment();
        productsFragment = new ProductListFragment();
        giftCardsFragment = new GiftCardListFragment();
        packagesFragment = new PackageListFragment();
    }

    public ProductListFragment getProducts() {
        return productsFragment;
    }

    public ServiceListFragment getServices() {
        return servicesFragment;
    }

    public GiftCardListFragment getGiftCards() {
        return giftCardsFragment;
    }

    public PackageListFragment getPackages() {
        return packagesFragment;
    }

    public void findViews() {
        viewPager = rootView.findViewById(ViewIds.viewpager);
        tabLayout = rootView.findViewById(ViewIds.result_tabs);
    }

    public final void setupViewPager() {
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addPage(servicesFragment, "Services");
        pagerAdapter.addPage(productsFragment, "Products");
        // Page order depends on the feature checks. With both optional pages shown it is Services
        // 0, Products 1, Packages 2, Gift Cards 3; without packages, gift cards move to index 2.
        if (DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.PackagesAndPrePaidsFeatureTag)), getSession())) {
            pagerAdapter.addPage(packagesFragment, "Packages");
        }
        if (DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.GiftCardsFeatureTag)), getSession())) {
            pagerAdapter.addPage(giftCardsFragment, "Gift Cards");
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored as is, so its meaning shifts with which optional pages were
                // added.
                AppState.setSelectedTab(position);
                // Page 2 holds packages when they are shown, otherwise gift cards
                if (position == 2) {
                    if (packagesFragment != null && packagesFragment.isAdded())
                        packagesFragment.refreshItems();
                    else if (giftCardsFragment != null && giftCardsFragment.isAdded())
                        giftCardsFragment.refreshItems();

                } else if (position == 3) {
                    // Index 3 exists only when both optional pages were added, which makes it the
                    // gift cards page.
                    if (giftCardsFragment != null && giftCardsFragment.isAdded())
                        giftCardsFragment.refreshItems();
                }
                // getItem maps the index back to whichever fragment was added at that position, so
                // this refresh follows the actual page order.
                pagerAdapter.getItem(position).onVisibleRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(AppState.selectedDate());
    }
}
