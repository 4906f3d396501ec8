/*
 * Stand-in for the IPv6 helper of the IP-allocation library, which cannot be had here.
 * Only the member the chart code calls.
 */
package com.cysight.digitoll.ipallocation;

import java.net.InetAddress;

public class IPv6 {

	/**
	 * The address in full expanded form: eight groups of four lower-case hex digits, "::" expanded,
	 * so that comparing the strings orders the addresses numerically. Text that is no IPv6 address
	 * gives "". Callers always pass true for expand.
	 */
	public static String getValidatedIPv6Addr(String address, boolean expand) {
		String text = address.trim();
		if (text.startsWith("[") && text.endsWith("]"))
			text = text.substring(1, text.length() - 1);
		if (text.indexOf(':') < 0 || !text.matches("[0-9A-Fa-f:.]+"))
			return "";
		try {
			byte[] bytes = InetAddress.getByName(text).getAddress();
			if (bytes.length != 16)
				return "";
			StringBuilder full = new StringBuilder();
			for (int i = 0; i < 16; i += 2) {
				if (i > 0)
					full.append(':');
				full.append(String.format("%02x%02x", bytes[i], bytes[i + 1]));
			}
			return full.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
