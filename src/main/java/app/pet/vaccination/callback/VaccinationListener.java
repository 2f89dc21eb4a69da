/*
 * Declares the callbacks a host implements for pet and vaccination screens. They cover messages,
 * error text and progress, pet selection, loading, adding, deleting and updates, photo upload and
 * selection, saved vaccinations, refresh, completion and cancel.
 */
package app.pet.vaccination.callback;

import android.net.Uri;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.bll.photos.Photo;

public interface VaccinationListener {

  void showMessage(int i);
  void uploadPhoto(Pet pet, Uri uri, boolean isNew);
  void onPetSelected(Pet pet);
  void showErrorText(String s);
  void openPetDetails(Pet pet);
  void onPetDeleted(Pet pet);
  void onPhotoSelected(Photo photo);
  void onDone2();
  void onPetLoaded(Pet pet, Client client);
  void onRefresh();
  void showProgress(int i);
  void onVaccinationSaved(Vaccination vaccination, Pet pet);
  void onPetClientUpdated(Pet pet, Client client);
  void onPetAdded(Pet pet);
  void onCancel();

}
