package com.bridefen.android.models;

/**
 * Stores a port and address pair; only setters are exposed.
 */
public class Host  extends ModelBase{
	private int port;
	private String address;
	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
}
