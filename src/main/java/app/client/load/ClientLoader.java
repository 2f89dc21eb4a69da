/*
 * Reads a full client response with four listeners: the details loader builds the client, two
 * readers gather deleted client and pet ids, and a vaccination handler collects a vaccination list
 * that getClient() sets on the client.
 */
package app.client.load;

import app.pets.parse.DefaultVaccinationHandler;
import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.clients.Client;

import java.util.ArrayList;

public class ClientLoader extends XmlResponseHandler
{
    public DefaultVaccinationHandler vaccinationPart;
    public ClientDetailsLoader clientPart;
    public DeletedClientIdReader deletedClientPart;
    public DeletedPetIdReader deletedPetPart;

    public ClientLoader()
    {
        super();
        clientPart = new ClientDetailsLoader();
        deletedClientPart = new DeletedClientIdReader();
        deletedPetPart = new DeletedPetIdReader();
        vaccinationPart = new DefaultVaccinationHandler();
        listeners.add(clientPart);
        listeners.add(deletedClientPart);
        listeners.add(deletedPetPart);
        listeners.add(vaccinationPart);
    }

    /**
     * Needs the details loader to have been reset: before that its client is null and
     * setVaccinations would throw a NullPointerException.
     */
    public Client getClient()
    {
        Client client = clientPart.getClient();
        client.setVaccinations(vaccinationPart.getVaccinationList());
        return client;
    }

    public ArrayList<Integer> getDeletedClientIds()
    {
        return deletedClientPart.getDeletedClientIds();
    }

    public ArrayList<Integer> getDeletedPetIds()
    {
        return deletedPetPart.getDeletedPetIds();
    }

}
