/*
 * Immutable chat line for the Steinberger dialog: its text, which bubble style it uses
 * (MESSAGE_STEINBERGER is gray, any other type is blue), and whether it renders as a bold 22sp
 * header.
 */
package com.raldara.ugpro.ui.dialog.steinberger;

public class Message {

	public static final int MESSAGE_STEINBERGER = 1;
	public static final int MESSAGE_USER  = 2;
	
	private String message;
	private int type;
	private boolean isHeader;
	
	public Message(String message, int type, boolean isHeader) {
		this.message = message;
		this.type = type;
		this.isHeader = isHeader;
	}


	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public boolean isHeader() {
		return isHeader;
	}

	
}
