/*
 * Customer edition built from an Enumeration's code and name, so sortOrder stays 0.
 */
package com.dsi.v2.bll.enumerations;

public class CustomerEdition extends Enumeration
{
	public CustomerEdition(Enumeration source)
	{
		code = source.getCode();
		name = source.getName();
	}
}
