package com.hc.CASClient;

/**
* Platform server address information
*/
public class ST_SERVER_INFO {
	/**
	 * Management server address; every CASClient control call takes one.
	 */
	public String serverIp;
	public int serverPort;
}
