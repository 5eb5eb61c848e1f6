/*
 * Checked exception that carries only a message and adds no fields of its own.
 */
package com.alsalin.sdk.common;

public class HQCallBackException extends Exception {

	
	public HQCallBackException(String message){
		super(message);
	}
}
