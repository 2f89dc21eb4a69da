package c.g.u.a.pets;

import app.appointment.LoggedInServer;
import android.os.Parcel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.results.ApiResponse;
import app.pet.command.AddPetFragment;
import app.pet.command.UpdatePetFragment;
import app.sync.ClientCommands;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialogError;
import com.dsi.v2.ui.application.commands.BaseStringCommand;
import com.dsi.v2.ui.clients.commands.ClientCommand;
import com.dsi.v2.ui.pets.commands.GetPetListCommand;
import com.dsi.v2.ui.pets.commands.PetCommand;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Xml;
import server.paths.PetPaths;

/**
 * The pet jobs through the app's own requests, task fragments and readers, against the stand-in
 * web API.
 */
@RunWith(RobolectricTestRunner.class)
public class PetRequestsTest {

	@Rule
	public LoggedInServer api = new LoggedInServer();
	private Client client;

	@Before
	public void start() throws Exception {
		client = (Client) ClientCommands.getClientForAdding(null).getResult(0);
		client.setFirstName("Ann");
		client.setLastName("Lee");
		client = (Client) ClientCommands.addClient(new ClientCommand(client), null).getResult(0);
	}

	private Client addPet(String name, Vaccination vaccination) throws Exception {
		Pet pet = (Pet) PetRequests.getPetForAdding(new com.dsi.v2.ui.pets.commands.GetPetForAddingCommand(client.getClientId(), false), null).getResult(0);
		pet.setName(name);
		pet.setType("Dog");
		pet.setBreed("Poodle");
		pet.setVaccinations(new ArrayList<Vaccination>());
		if (vaccination != null) {
			pet.getVaccinations().add(vaccination);
		}
		AddPetFragment fragment = AddPetFragment.newInstance(new PetCommand(pet, client));
		fragment.initViews();
		ApiResponse added = fragment.new AddPetTask(null).fetch();
		assertFalse(added.isFailed());
		return (Client) added.getResult(0);
	}

	@Test
	public void petIsAddedFoundListedAndEdited() throws Exception {
		client = addPet("Rex", null);
		Pet rex = client.getSortedPets().get(0);

		ArrayList<PetSimple> found = (ArrayList<PetSimple>) PetRequests.getPetSearchList(new GetPetListCommand("rex", true, false), 50, null).getResult(0);
		assertEquals(rex.getId(), found.get(0).getId());
		assertEquals("Ann Lee", found.get(0).getClientName());
		Parcel parcel = Parcel.obtain();
		new GetPetListCommand(0, DsiDateTime.plusDays(new DsiDateTime(), 1)).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		GetPetListCommand sinceTomorrow = GetPetListCommand.CREATOR.createFromParcel(parcel);
		assertTrue(((ArrayList<PetSimple>) PetRequests.getPetSearchList(sinceTomorrow, 50, null).getResult(0)).isEmpty());
		assertEquals("Dog", ((ArrayList<DsiListItem>) PetRequests.getPetTypeList(null).getResult(0)).get(0).getName());
		assertEquals("Poodle", ((ArrayList<DsiListItem>) PetRequests.getPetBreedList(new BaseStringCommand("Dog"), null).getResult(0)).get(0).getName());

		rex.setWeight("12 lb");
		UpdatePetFragment update = UpdatePetFragment.newInstance(new PetCommand(rex, client));
		update.initViews();
		Client updated = (Client) update.new UpdatePetTask(null).fetch().getResult(0);
		assertEquals("12 lb", updated.getSortedPets().get(0).getWeight());
	}

	@Test
	public void bookedPetIsNotDeletedButAFreeOneIs() throws Exception {
		client = addPet("Rex", null);
		client = addPet("Bo", null);
		Pet bo = client.getSortedPets().get(0);
		Pet rex = client.getSortedPets().get(1);
		LocalDate day = LocalDate.now().plusDays(1);
		api.table("ticket").put(70, Xml.parse("<ticket><ticket_id>70</ticket_id><ticket_client_id>" + client.getClientId()
				+ "</ticket_client_id><ticket_item_list><ticket_item><ticket_item_pet_id>" + rex.getId() + "</ticket_item_pet_id>"
				+ "<ticket_item_start_time>" + day + "T09:00:00</ticket_item_start_time><ticket_item_end_time>" + day + "T10:00:00</ticket_item_end_time>"
				+ "</ticket_item></ticket_item_list></ticket>"));

		ApiResponse refused = PetRequests.deletePet(new PetCommand(rex, client), null);
		ApiResponse deleted = PetRequests.deletePet(new PetCommand(bo, client), null);

		assertTrue(refused.isFailed());
		assertEquals(PetPaths.PET_BOOKED, refused.getError().getMessage());
		assertTrue(refused.getActionDialogs().get(0) instanceof ActionDialogError);
		assertFalse(deleted.isFailed());
		assertEquals(bo.getId(), (int) ((ArrayList<Integer>) deleted.getResult(1)).get(0));
		assertEquals("Rex", ((Client) deleted.getResult(0)).getSortedPets().get(0).getName());
	}
}
