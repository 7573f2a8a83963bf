/*
 * Wraps a native vector stream that starts empty at construction. Curve appends atoms to it and
 * AtomData reads them back. lock and unlock pass the stream's id straight to HLock and HUnlock,
 * and each checks the returned status.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;

/**
 * A native stream of atoms that a Curve appends to.
 */
public final class VectorStream extends QTObject implements QuickTimeLib {

	/**
	 * Makes an empty stream.
	 */
	public VectorStream() throws StdQTException {
		super(allocate(), null);
	}

	/**
	 * Runs as the argument of super. A failed NewVectorStream therefore throws before any object
	 * exists, and the id is read from the out-array only on success.
	 */
	private static int allocate() throws StdQTException {
		int[] vs = { 0 };
		StdQTException.checkError(NewVectorStream(vs));
		return vs[0];
	}

	/**
	 * Locks the stream's data in place.
	 */
	public void lock() throws StdQTException {
		StdQTException.checkError(HLock(_ID()));
	}

	public void unlock() throws StdQTException {
		StdQTException.checkError(HUnlock(_ID()));
	}

	private native static int NewVectorStream(int[] vs);
	private native static int HLock(int h);
	private native static int HUnlock(int h);

	private static Object linkage;

	static {
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return QTNative.linkNativeMethods(VectorStream.class);
			}
		});
	}
}
