package app.util;

/**
 * The Application of the pet groomer build (is_pet): ticket items take the ticket's pet when
 * added (TicketRequests.addItemToTicket).
 */
public class PetApplication extends AppApplication {
}
