/*
 * Plain holder that pairs a DsiDateTime with an int count, readable through public fields or
 * getters.
 */
package app.appointment.book;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class DateIndexPair
{
	public DsiDateTime date;
	public int count;

	public DateIndexPair(DsiDateTime date, int count)
	{
		this.date = date;
		this.count = count;
	}

	public DsiDateTime getDate()
	{
		return this.date;
	}

	public int getCount()
	{
		return this.count;
	}

}
