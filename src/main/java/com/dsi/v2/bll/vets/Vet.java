package com.dsi.v2.bll.vets;

import com.dsi.v2.bll.tickets.DsiDateTime;

/**
 * Parceling goes through VetSimple, so date is not written, and a parceled Vet comes back as a
 * plain VetSimple.
 */
public class Vet 
	extends VetSimple
{
	public Vet()
	{		
	}
	
	
	public void setDate(DsiDateTime value)
	{
		date = value;
	}
	public DsiDateTime date;
	
	
	public void setReference(String value)
	{
		// The reference is not stored.
	}
	

	public void setNote(String value)
	{
		// The note is not stored.
	}

	
}
