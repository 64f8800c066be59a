/*
 * Writes short, int and long values into a byte array at an offset and reads them back.
 * BschCommand uses the writers to build packets, and BschNotify and BschWsClient use the readers
 * to parse them.
 */
package com.elterel.im;

// little-endian conversions between numbers and bytes
public class ByteConvert {

	public static void short2Bytes(short num, byte[] aDstBuff, int aDstOffset){
		byte[] byteNum = new byte[2];
		for (int ix = 0; ix < 2; ++ix) {
		    int offset = 8 * ix;
		    byteNum[ix] = (byte) ((num >> offset) & 0xff);
		   }

		System.arraycopy(byteNum, 0, aDstBuff, aDstOffset, 2);
	}
	
	public static short bytes2Short(byte[] byteNum, int aSrcOffset){
		short num = 0, totalNum=0;
		for (int ix = 0; ix < 2; ++ix) {

			// Each signed byte is lifted to 0..255 before shifting, so bytes A0 0F hex give 160 +
			// 15 * 256 = 4000. Sums of 32768 or more wrap negative in the short, which procNotiPkg
			// masks off with 0xFFFF.
			num = byteNum[ix+aSrcOffset];
			if (num < 0){
				num += 256;
			}

			totalNum += (num << (8 * ix));
		}
		return totalNum;
	}
	
	public static void int2Bytes(int num, byte[] aDstBuff, int aDstOffset) {
		byte[] byteNum = new byte[4];
		for (int ix = 0; ix < 4; ++ix) {
		    int offset = 8 * ix;
		    // Byte ix holds bits 8*ix to 8*ix+7, so 4000 is written as A0 0F 00 00 hex.
		    byteNum[ix] = (byte) ((num >> offset) & 0xff);
		   }

		System.arraycopy(byteNum, 0, aDstBuff, aDstOffset, 4);
	}
	
	public static int bytes2Int(byte[] byteNum, int aSrcOffset){
		int num = 0, totalNum=0;
		for (int ix = 0; ix < 4; ++ix) {

			num = byteNum[ix+aSrcOffset];
			if (num < 0) {
				num += 256;
			}

			totalNum += (num << (8 * ix));
		}
		return totalNum;
	}
	
	public static void long2Bytes(long num, byte[] aDstBuff, int aDstOffset) {
		byte[] byteNum = new byte[8];
		for (int ix = 0; ix < 8; ++ix) {
		    int offset = 8 * ix;
		    byteNum[ix] = (byte) ((num >> offset) & 0xff);
		   }

		System.arraycopy(byteNum, 0, aDstBuff, aDstOffset, 8);
	}
	
	public static long bytes2Long(byte[] byteNum, int aSrcOffset){
		long num = 0, totalNum=0;
		for (int ix = 0; ix < 8; ++ix) {

			num = byteNum[ix+aSrcOffset];
			if (num < 0){
				num += 256;
			}

			totalNum += (num << (8 * ix));
		}
		return totalNum;
	}
}
