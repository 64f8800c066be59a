/*
 * Callback taking any number of objects; DialogUtils passes the input text or true.
 */
package com.elterel.utils;

public interface BschCallback {
	public abstract void callback(Object ... args);
}
