/*
 * Device type enumeration with only a no-argument constructor and inherited fields.
 */
package com.dsi.v2.bll.enumerations;

public class PushNotificationDeviceType extends Enumeration
{
	public PushNotificationDeviceType () {}
}
