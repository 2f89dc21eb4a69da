/*
 * Shows the contact import screen as four tabs and reports the progress of the background upload
 * run by ContactUploadService. onCreate binds the views, creates the fragments, adds them to the
 * pager and attaches the tabs, in that order. While the screen is resumed, a local broadcast
 * receiver turns each progress broadcast into a header update and a refresh of the three status
 * lists. On resume the header is also rebuilt from the stored counts, which covers broadcasts
 * missed while paused. Fragments report their item counts through onItemCountChanged, which
 * rewrites the matching tab title.
 */
package com.dsi.v2.ui.clients.importing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.ui.base.MainActivity2;
import app.ui.base.PagerFragmentAdapter;
import c.g.u.b.d.contacts.ImportFragment;
import c.g.u.b.d.contacts.ContactImportFragment;

import com.google.android.material.tabs.TabLayout;

public class ContactImportActivity extends MainActivity2 implements ImportFragment.ImportCallbacks, ContactImportFragment.ImportListener, View.OnLongClickListener
{
	public PagerFragmentAdapter pagerAdapter;
	public ViewPager viewPager;
	public TabLayout tabLayout;
	public LinearLayout tabHeader;
	public TextView titleTextView;
	public TextView subTitleTextView;
	public ProgressBar progressBar;
	public ImageView checkImage;
	public ImportFragment pendingFragment;
	public ImportFragment completedFragment;
	public ImportFragment failedFragment;
	public ContactImportFragment newFragment;
	/**
	 * Missing extras default to 0, so an intent without a "status" extra is shown as a running
	 * import.
	 */
	public BroadcastReceiver importReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int total = intent.getIntExtra("total", 0);
			int success = intent.getIntExtra("success", 0);
			int status = intent.getIntExtra("status", 0);
			// 1 = import finished, 0 = import still running
			if (status == 1)
			{
				showImportComplete(success, total);
			} else if (status == 0)
			{
				showImportProgress(success, total);
			}

			// Runs after every broadcast, running or finished, so the status lists stay in step
			// with the header.
			onImportComplete();
		}
	};

	@Override
	public void onImportComplete()
	{
		if (pendingFragment != null && pendingFragment.isAdded())
		{
			pendingFragment.refresh();
		}
		if (completedFragment != null && completedFragment.isAdded())
		{
			completedFragment.refresh();
		}
		if (failedFragment != null && failedFragment.isAdded())
		{
			failedFragment.refresh();
		}
	}

	public int getSuccessCount()
	{
		return DataAccess.countClientImportsByStatus(getSession(), 1);
	}

	public int getTotalCount()
	{
		return DataAccess.countClientImports(getSession());
	}

	public void initExtras()
	{
	}

	public void showImportComplete(int success, int total)
	{
		// With no import records the whole header is hidden; for example total 0 and success 0
		// show nothing rather than "0 out of 0".
		if (total == 0)
		{
			tabHeader.setVisibility(View.GONE);
		} else
		{
			tabHeader.setVisibility(View.VISIBLE);
			checkImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			titleTextView.setText("Import Complete");
			subTitleTextView.setText(String.valueOf(success) + " out of " + String.valueOf(total) + " contacts " +
					"successfully imported.");
		}
	}

	public void showImportProgress(int success, int total)
	{
		if (total == 0)
		{
			tabHeader.setVisibility(View.GONE);
		} else
		{
			tabHeader.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			checkImage.setVisibility(View.GONE);
			titleTextView.setText("Import in Progress");
			subTitleTextView.setText(String.valueOf(success) + " out of "
					+ String.valueOf(total) + " contacts imported. This might take a while, so you can do other things in the app while this runs.");
		}
	}

	public void setupTabTitles()
	{
		// The order of addPage fixes the tab indexes used by onItemCountChanged and
		// startContactImport: 0 New, 1 Pending, 2 Completed, 3 Failed.
		pagerAdapter.addPage(newFragment, "New (Loading...)");
		pagerAdapter.addPage(pendingFragment, "Pending (0)");
		pagerAdapter.addPage(completedFragment, "Completed (0)");
		pagerAdapter.addPage(failedFragment, "Failed (0)");
	}

	public void createFragments()
	{
		// Import status: 0 = pending, 1 = completed, 2 = failed
		pendingFragment = ImportFragment.newInstance(0);
		completedFragment = ImportFragment.newInstance(1);
		failedFragment = ImportFragment.newInstance(2);
		newFragment = new ContactImportFragment();
	}

	public void bindViews()
	{
		viewPager = (ViewPager) findViewById(ViewIds.viewpager);
		// The adapter is created here, before setupTabTitles adds pages to it, so bindViews must
		// run first in onCreate.
		pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
		tabLayout = (TabLayout) findViewById(ViewIds.tabs);
		tabHeader = (LinearLayout) findViewById(ViewIds.tab_header);
		progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
		checkImage = (ImageView) findViewById(ViewIds.check);
		checkImage.setVisibility(View.GONE);
		titleTextView = (TextView) findViewById(ViewIds.ImportHeaderTitleTextView);
		subTitleTextView = (TextView) findViewById(ViewIds.ImportHeaderSubTitleTextView);
	}

	@Override
	public void onFailedRecordsCleared()
	{
		onImportComplete();
		if (newFragment != null && newFragment.isAdded())
		{
			newFragment.refresh();
		}
	}

	public void setupViewPager()
	{
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count, 4 after setupTabTitles, which keeps every fragment
		// alive so each can report counts and be refreshed while off screen.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void onItemCountChanged(int count, int status)
	{
		// -1 = new contacts not yet queued
		if (status == -1)
		{
			// Any status outside -1 to 2 leaves every title unchanged, and the tab index for each
			// status follows the page order from setupTabTitles.
			tabLayout.getTabAt(0).setText("New (" + String.valueOf(count) + ")");
		}
		if (status == 0)
		{
			tabLayout.getTabAt(1).setText("Pending (" + String.valueOf(count) + ")");
		}
		if (status == 1)
		{
			tabLayout.getTabAt(2).setText("Completed (" + String.valueOf(count) + ")");
		}
		if (status == 2)
		{
			tabLayout.getTabAt(3).setText("Failed (" + String.valueOf(count) + ")");
		}
	}

	@Override
	public void startContactImport()
	{
		// The running check keeps a second upload from starting; when a new one starts, the
		// Pending tab at index 1 is selected.
		if (!isServiceRunning(ContactUploadService.class))
		{
			Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ContactUploadService.class);
			startService(intent);
			tabLayout.getTabAt(1).select();
		} else
		{
			showToast("Import operation already in progress");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.base_tabbar_layout);

		bindViews();
		createFragments();
		setupTabTitles();
		setupViewPager();
		initExtras();
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (v == checkImage)
		{
			// Only the check image clears the database, but the snackbar and the list refresh
			// below run for any view that reaches this listener.
			DataAccess.clearDatabase(getSession());
		}

		showSnackbar("Local database has been cleared");
		onFailedRecordsCleared();

		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(importReceiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The action string must match the one ContactUploadService puts on its progress intents,
		// or no updates arrive.
		IntentFilter filter = new IntentFilter("ClientUploadService");
		LocalBroadcastManager.getInstance(this).registerReceiver(importReceiver, filter);

		// The header is rebuilt only when an import has happened, and the in-progress preference
		// chooses between the progress layout and the complete layout.
		if (AppPreferences.hasImportedContacts(this))
		{
			if (AppPreferences.isImportInProgress())
			{
				showImportProgress(getSuccessCount(), getTotalCount());
			} else
			{
				showImportComplete(getSuccessCount(), getTotalCount());
			}
		}
	}
}
