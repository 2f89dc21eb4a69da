package app.photos.net;

import app.appointment.LoggedInServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.sync.ClientCommands;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.ui.clients.commands.ClientCommand;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.photos.commands.DeletePhotoListCommand;
import com.dsi.v2.ui.photos.commands.GetPhotoForAddingCommand;
import com.dsi.v2.ui.photos.commands.GetPhotoListCommand;
import com.dsi.v2.ui.photos.commands.UpdatePhotoCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The photo jobs through the app's own requests and readers, against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoRequestsTest {

	@Rule
	public LoggedInServer api = new LoggedInServer();

	private Photo upload(int clientId, String bytes) throws Exception {
		Photo photo = (Photo) PhotoRequests.getPhotoForAdding(new GetPhotoForAddingCommand(clientId, true), null).getResult(0);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + bytes + ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(bytes.getBytes("UTF-8"));
		}
		photo.setLocalPath(Uri.fromFile(picture).toString());
		return (Photo) PhotoRequests.addPhoto(new UpdatePhotoCommand(photo), null).getResult(0);
	}

	@Test
	public void photosAreUploadedListedMadeMainAndDeleted() throws Exception {
		Client client = (Client) ClientCommands.getClientForAdding(null).getResult(0);
		client.setFirstName("Ann");
		client = (Client) ClientCommands.addClient(new ClientCommand(client), null).getResult(0);

		Photo first = upload(client.getClientId(), "one");
		Photo second = upload(client.getClientId(), "two");
		assertTrue(first.isPrimaryClientPhoto());
		assertFalse(second.isPrimaryClientPhoto());

		second.setPrimaryClientPhoto(true);
		PhotoRequests.updatePhoto(new UpdatePhotoCommand(second), null);
		Client viewed = (Client) ClientCommands.getClientForViewing(new GetClientForViewingCommand(client.getClientId()), null).getResult(0);
		assertEquals(second.getId(), viewed.getPicture().getId());

		PhotoRequests.deletePhotoList(new DeletePhotoListCommand(first), null);
		ArrayList<Photo> left = (ArrayList<Photo>) PhotoRequests.getPhotoList(new GetPhotoListCommand(client.getClientId()), null).getResult(0);
		assertEquals(1, left.size());
		assertEquals(second.getId(), left.get(0).getId());
	}
}
