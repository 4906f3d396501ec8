/*
 * Stand-in for the IPv4 helper of the IP-allocation library, which cannot be had here.
 * Only the member the chart code calls.
 */
package com.cysight.digitoll.ipallocation;

public class IPv4 {

	/** A dotted IPv4 address as its unsigned 32-bit value, held in a long. */
	public static long getIPv4Long(String address) {
		String[] octets = address.trim().split("\\.");
		long value = 0;
		for (String octet : octets) {
			value = (value << 8) | (Integer.parseInt(octet.trim()) & 0xff);
		}
		return value;
	}
}
