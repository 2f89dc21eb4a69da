/*
 * Hosts one photo screen in a single fragment container. On first creation it shows the view
 * fragment for the photo from the launching intent when that photo is valid, and the edit fragment
 * otherwise. Fragment callbacks start task fragments that load, save or delete the photo. Finished
 * results go through returnResult, which may store the photo locally and then hands it back as
 * RESULT_OK before finishing.
 */
package com.dsi.v2.ui.photos;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.ui.base.MainActivity2;
import app.photos.ui.EditPhotoFragment;
import app.photos.ui.ViewPhotoFragment;
import app.photos.fragment.BaseGetFragment;
import app.photos.fragment.DeletePhotoListFragment;
import app.photos.fragment.UpdatePhotoFragment;
import app.photos.fragment.UpdatePhotoSecondFragment;

import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.photos.commands.DeletePhotoListCommand;
import com.dsi.v2.ui.photos.commands.UpdatePhotoCommand;

public class PhotoActivity extends MainActivity2 implements ViewPhotoFragment.PhotoActionListener, EditPhotoFragment.PhotoEditListener {
	public ViewPhotoFragment viewFragment;
	public EditPhotoFragment editFragment;
	public Photo photo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fragment_base);
		// The launching intent must carry a "photo" extra, since the value is dereferenced below.
		photo = getIntent().getParcelableExtra("photo");
		if (findViewById(ViewIds.fragment_container) != null) {
			if (savedInstanceState == null) {
				if (photo.isValidPhoto()) {
					viewFragment = ViewPhotoFragment.newInstance(photo);
					getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, viewFragment, "view").commit();
				} else {
					editFragment = EditPhotoFragment.newInstance(photo);
					getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, editFragment, "edit").commit();
				}
			} else {
				// After recreation the fragment manager restores the fragments itself, so only the
				// references are looked up by tag; either may be null.
				viewFragment = (ViewPhotoFragment)getSupportFragmentManager().findFragmentByTag("view");
				editFragment = (EditPhotoFragment)getSupportFragmentManager().findFragmentByTag("edit");
			}
		}
	}

	@Override
	public void closeActivity() {
		// A photo without a guid only pops the back stack and leaves the activity open, while one
		// with a guid ends the activity.
		if (!photo.hasGuid()) {
			popBackStackSafely();
		} else {
			finish();
		}
	}

	@Override
	public void onPhotoLoaded(Photo aPhoto) {
		returnResult(aPhoto);
	}

	@Override
	public void editPhoto(Photo aPhoto) {
		startTaskFragment(BaseGetFragment.newInstance(new BaseGetCommand(aPhoto.getId())));
	}

	@Override
	public void saveNew(Photo aPhoto) {
		startTaskFragment(UpdatePhotoSecondFragment.newInstance(new UpdatePhotoCommand(aPhoto)));
	}

	@Override
	public void saveExisting(Photo aPhoto) {
		startTaskFragment(UpdatePhotoFragment.newInstance(new UpdatePhotoCommand(aPhoto)));
	}

	@Override
	public void onImageMissing() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is intercepted only while the edit fragment is visible and reports changes; the
		// discard prompt then replaces default navigation.
		Fragment fragment = this.editFragment;
		if (fragment != null && fragment.isVisible()) {
			if (editFragment.hasChanges()) {
				confirmDiscardChanges();
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public void deletePhoto(Photo aPhoto) {
		// Kept so that onCleared returns this photo after the delete task.
		photo = aPhoto;
		startTaskFragment(DeletePhotoListFragment.newInstance(new DeletePhotoListCommand(aPhoto)));
	}

	@Override
	public void onPhotoAdded(Photo aPhoto) {
		returnResult(aPhoto);
	}

	@Override
	public void onPhotoUpdated(Photo aPhoto) {
		// Reassigning editFragment keeps back handling pointed at the newly shown editor, and the
		// "edit" tag lets recreation find it again.
		replaceFragmentInContainer(editFragment = EditPhotoFragment.newInstance(aPhoto), "edit", true);
	}

	@Override
	public void onCleared() {
		// The photo returned is the one stored by deletePhoto, or the intent photo if no delete
		// ran.
		photo.setSequence(3);
    	returnResult(photo);
	}

	public void returnResult(Photo photo) {
		// Store the photo locally when a session is available, then hand it back to the caller
		if (!getBralaVanSettings().isLocalSaveDisabled() && getSession() != null) {
			try {
				// A failed local save is ignored, so the result below is still returned.
				DataAccess.savePhoto(photo, getSession());
			} catch (Exception ex) {
			}
		}
		Intent intent = new Intent();
    	// Uses the same "photo" key the activity reads its input from.
    	intent.putExtra("photo", photo);
    	setResult(RESULT_OK, intent);
    	finish();
	}


}
