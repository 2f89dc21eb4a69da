package c.g.u.a.veterinarian;

import app.appointment.LoggedInServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data.results.ApiResponse;

import com.dsi.v2.bll.vets.VetSimple;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.vets.commands.VetCommand;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.paths.VetPaths;

/**
 * The veterinarian list job through the app's own requests and readers, against the stand-in web
 * API.
 */
@RunWith(RobolectricTestRunner.class)
public class VeterinarianCommandsTest {

	@Rule
	public LoggedInServer api = new LoggedInServer();

	private VetSimple add(String name) throws Exception {
		VetSimple vet = (VetSimple) VeterinarianCommands.getVeterinarianForAdding(null).getResult(0);
		vet.setBusiness(name);
		return (VetSimple) VeterinarianCommands.addVeterinarian(new VetCommand(vet), null).getResult(0);
	}

	@Test
	public void vetIsAddedRenamedListedAndDeleted() throws Exception {
		VetSimple city = add("City Vet");
		add("Animal Clinic");

		VetSimple loaded = (VetSimple) VeterinarianCommands.getVeterinarianForModifying(new BaseGetCommand(city.getVetId()), null).getResult(0);
		loaded.setBusiness("City Animal Hospital");
		VeterinarianCommands.updateVeterinarian(new VetCommand(loaded), null);
		ArrayList<VetSimple> vets = (ArrayList<VetSimple>) VeterinarianCommands.getVeterinarianList(null).getResult(0);
		assertEquals("Animal Clinic", vets.get(0).getBusiness());
		assertEquals("City Animal Hospital", vets.get(1).getBusiness());

		VeterinarianCommands.deleteVeterinarian(new VetCommand(vets.get(0)), null);
		assertEquals(1, ((ArrayList<?>) VeterinarianCommands.getVeterinarianList(null).getResult(0)).size());
	}

	@Test
	public void secondVetOfTheSameNameIsRefused() throws Exception {
		add("City Vet");
		VetSimple same = (VetSimple) VeterinarianCommands.getVeterinarianForAdding(null).getResult(0);
		same.setBusiness("city vet");

		ApiResponse response = VeterinarianCommands.addVeterinarian(new VetCommand(same), null);

		assertTrue(response.isFailed());
		assertEquals(VetPaths.NAME_TAKEN, response.getError().getMessage());
	}
}
