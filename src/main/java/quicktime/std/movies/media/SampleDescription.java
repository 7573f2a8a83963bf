/*
 * Wraps a native sample-description handle. The constructor allocates an empty one for a native
 * call to fill, and getDataFormat reads the handle's format code as an int, which Example prints
 * in hex. SGVideoChannel.makeDescription creates these.
 */
package quicktime.std.movies.media;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;

/**
 * A native handle describing the format of a channel's samples.
 */
public class SampleDescription extends QTObject implements QuickTimeLib {

	/**
	 * Makes an empty description for a native call to fill.
	 */
	public SampleDescription() throws StdQTException {
		super(allocate(), null);
	}

	/**
	 * Called inside super, so an allocation failure throws before the object exists.
	 */
	private static int allocate() throws StdQTException {
		int[] h = { 0 };
		StdQTException.checkError(NewSampleDescription(h));
		return h[0];
	}

	/**
	 * The format of the data, as the handle holds it.
	 */
	public int getDataFormat() throws StdQTException {
		// The result depends on what filled the handle. SGChannelTest sees it change after
		// setDevice, from 0x79757632 to 0x6A706567.
		int[] format = { 0 };
		StdQTException.checkError(GetSampleDescriptionDataFormat(_ID(), format));
		return format[0];
	}

	private native static int NewSampleDescription(int[] h);
	private native static int GetSampleDescriptionDataFormat(int h, int[] format);

	private static Object linkage;

	static {
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return QTNative.linkNativeMethods(SampleDescription.class);
			}
		});
	}
}
