/*
 * Plain data holder for the display settings passed to CASClient.displayCtrl.
 */
package com.hc.CASClient;

public class ST_DISPLAY_INFO {
	public String displayId;
	public String displayParam;
	public int	displayMode;
}
