package app.chart;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ValueParser {
	private static final String[] strings = decryptStrings();
	public static int flag = 0;
	
	public static String checkLong( String input ) {
		try {
			Long.decode( strings[0] + input.replace(strings[3], "").replace(strings[4], "") );
			return "";
		} catch (NumberFormatException e) {
			return strings[2];
		}
	}
	
	public static long parseLong( String input ) {
		try {
			return Long.decode( strings[1] + input.replace(strings[3], "").replace(strings[4], "") );
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public static String stripPort( String input, String protocol ) {
		String host = input;
		String resolvedProtocol = protocol;
		if ( protocol.equals(strings[5]) ) {
			if ( input.indexOf(strings[6]) > 0 )
				resolvedProtocol = strings[7];
			else
				resolvedProtocol = strings[8];
		}
		
		int i = 0;
		if ( resolvedProtocol.equals(strings[8]) ) {
			i = host.indexOf(']'); // [ip]
			if ( i > 0 )
				i = host.indexOf(':', i); // [ip]:port
		} else if ( resolvedProtocol.equals(strings[7]) ) {
			i = host.indexOf(':', i);
		}
		
		if ( i > 0 )
			host = host.substring(0, i);
		
		return host;
	}
	
	public static byte[] resolveAddress( String hostname ) {
		try {
			InetAddress inetAddress = InetAddress.getByName(hostname);
			if ( inetAddress == null )
				return null;
			byte[] address = inetAddress.getAddress();
			if ( address == null )
				return null;
			if ( address.length == 4 ) // IPv4
				return address;
			if ( address.length == 16 ) // IPv6
				return address;
			return null;
		} catch (UnknownHostException e) {
			return null;
		} catch (ClassCastException e) {
			return null;
		}
	}
	
	// Splits the packed table into length-prefixed chunks and unmasks each with a rolling XOR key
	private static String[] decryptStrings() {
		String[] table = new String[9];
		int n = 0;
		String packed = "rs\u0002rs\u0013\u000bef\tkF\u0013bFQ+'N\u0013&yu\u001bt\u0001x\u0001o\u0001r\u0001l\u0001v\u0001t";
		int length = packed.length();
		char chunkLength = '\u0002';
		int i = -1;
		while (true) {
			i++;
			char[] c = packed.substring(i, i + chunkLength).toCharArray();
			for ( int j = 0, p = c.length; j < p; j++ )
				switch(j%7) {
					case 0: c[j] = (char) (c[j] ^ 0x42); break;
					case 1: c[j] = (char) (c[j] ^ 0x0B); break;
					case 2: c[j] = (char) (c[j] ^ 0x10); break;
					case 3: c[j] = (char) (c[j] ^ 0x68); break;
					case 4: c[j] = (char) (c[j] ^ 0x07); break;
					case 5: c[j] = (char) (c[j] ^ 0x2F); break;
					default: c[j] = (char) (c[j] ^ 0x77); break;
				}
			table[n++] = new String(c).intern();
			if ( (i += chunkLength) >= length )
				break;
			chunkLength = packed.charAt(i);
		}
		return table;
	}
}
