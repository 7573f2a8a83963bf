/*
 * Offers two static checks. isCurrentOS is true only for 4, and only when os.name starts with Mac
 * OS X. hasSecurityRestrictions reports whether a security manager is installed.
 */
package quicktime;

/**
 * Facts about the session the library runs in.
 */
public final class QTSession {

	private QTSession() { }

	/**
	 * True when os names the system this runs on; 4 is Mac OS X.
	 */
	public static boolean isCurrentOS(int os) {
		return os == 4 && System.getProperty("os.name").startsWith("Mac OS X");
	}

	/**
	 * True when a security manager is installed.
	 */
	public static boolean hasSecurityRestrictions() {
		return System.getSecurityManager() != null;
	}
}
