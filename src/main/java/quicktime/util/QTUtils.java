/*
 * Converts between Java strings and length-prefixed byte strings, using the platform's default
 * charset.
 */
package quicktime.util;

/**
 * Conversions between Java strings and Pascal strings.
 */
public final class QTUtils {

	private QTUtils() { }

	/**
	 * A length byte followed by at most max characters of s.
	 */
	public static byte[] String2PString(String s, int max) {
		byte[] b = s.getBytes();
		// A single length byte caps the length at 255. For example, "hello" with max 3 gives
		// {3,'h','e','l'}.
		int len = Math.min(Math.min(b.length, max), 255);
		byte[] p = new byte[len + 1];
		p[0] = (byte)len;
		System.arraycopy(b, 0, p, 1, len);
		return p;
	}

	/**
	 * The Pascal string whose length byte is at offset.
	 */
	public static String PString2String(byte[] p, int offset) {
		// & 0xFF reads the length byte as unsigned, so a stored -1 means 255.
		return new String(p, offset + 1, p[offset] & 0xFF);
	}
}
