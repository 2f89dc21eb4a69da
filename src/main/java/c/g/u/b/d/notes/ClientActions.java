/*
 * Declares void operations over Client, Pet, Photo, Uri, DsiDateTime and String values, int
 * indexes, and an int id with a visibility flag. An implementer supplies all of the behaviour,
 * because the interface has no state and no default methods.
 */
package c.g.u.b.d.notes;

import android.net.Uri;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;

public interface ClientActions {
    void selectTab(int i);

    void refreshList();


    void dismiss2();

    void setRange(int i, int i2);

    void assignPet(Client client, Pet pet);

    void attachImage(Client client, Uri uri);



    void openClient(Client client);
    void addPhoto(Photo photo);
    void openHistory(Client client);
    void clearSelection();
    void removeClient(Client client);
    void viewClient(Client client);
    void setVisible(int id, boolean visible);
    void sendText(String text);
    void setDate(DsiDateTime date);

    void setPosition(int position);
}
