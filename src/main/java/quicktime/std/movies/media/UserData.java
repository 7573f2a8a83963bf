/*
 * Wraps a native user-data object, made only through fromSGChannel, which asks the framework for a
 * channel's current settings. The private constructor leaves no other way to build one, and no
 * owner is kept.
 */
package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.sg.SGChannel;

/**
 * A native user-data object; here, the settings of a sequence-grabber channel.
 */
public final class UserData extends QTObject implements QuickTimeLib {

	private UserData(int id) {
		super(id, null);
	}

	/**
	 * The current settings of the channel.
	 */
	public static UserData fromSGChannel(SGChannel c) throws StdQTException {
		int[] ud = { 0 };
		// Both the grabber's id and the channel's id are passed, with flags 0. A channel that no
		// longer has a grabber sends grabber id 0.
		StdQTException.checkError(SGGetChannelSettings(QTObject.ID(c.getSequenceGrabber()), QTObject.ID(c), ud, 0));
		return new UserData(ud[0]);
	}

	private native static int SGGetChannelSettings(int g, int c, int[] ud, int flags);

	private static Object linkage;

	static {
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return QTNative.linkNativeMethods(UserData.class);
			}
		});
	}
}
