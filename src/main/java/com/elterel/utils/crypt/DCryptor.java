/*
 * Declares static native byte-array routines whose library is loaded once at class initialization.
 */
package com.elterel.utils.crypt;

public class DCryptor {
	static {
		System.loadLibrary("ElteRel");
	}
	public static native byte[] encrypt(byte[] data);
	public static native byte[] decrypt(byte[] data);
	public static native boolean isEncrypted(byte[] data);
}
