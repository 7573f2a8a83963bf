/*
 * Wraps a grabber output. The constructor creates one in grabber g and keeps g as owner, and
 * setChannel routes channel c to this output. SGChannelTest expects setOutput with an output made
 * in another grabber to fail with code -50.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;

/**
 * An output of a sequence grabber, which channels write to.
 */
public final class SGOutput extends QTObject implements QuickTimeLib {

	/**
	 * Makes a new output of the grabber g.
	 */
	public SGOutput(SequenceGrabber g) throws StdQTException {
		super(allocate(g), g);
	}

	/**
	 * Called inside super, so a failure throws before the object exists. A null g reaches
	 * SGNewOutput as id 0.
	 */
	private static int allocate(SequenceGrabber g) throws StdQTException {
		int[] output = { 0 };
		StdQTException.checkError(SGNewOutput(QTObject.ID(g), output));
		return output[0];
	}

	/**
	 * Makes this the output of the channel c, which must be of the same grabber.
	 */
	public void setChannel(SGChannel c) throws StdQTException {
		// The grabber id is taken from c, not from the grabber this output was made in, which is
		// held only as owner.
		StdQTException.checkError(SGSetChannelOutput(QTObject.ID(c.getSequenceGrabber()), QTObject.ID(c), _ID()));
	}

	private native static int SGNewOutput(int g, int[] output);
	private native static int SGSetChannelOutput(int g, int c, int output);

	private static Object linkage;

	static {
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return QTNative.linkNativeMethods(SGOutput.class);
			}
		});
	}
}
