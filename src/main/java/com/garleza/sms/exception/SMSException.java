/*
 * Checked exception holding only a message; SMSUtil wraps every failure in it.
 */
package com.garleza.sms.exception;

public class SMSException extends Exception {

	public SMSException(String msg) {
		super(msg);
	}
}
