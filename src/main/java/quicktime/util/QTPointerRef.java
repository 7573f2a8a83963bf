/*
 * Copies native memory once. The constructor copies size bytes from pointer ptr into
 * QTByteObject's bytes and keeps owner referenced, so later changes at ptr aren't seen.
 */
package quicktime.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;

/**
 * A QTByteObject holding a copy of the bytes at a native pointer.
 */
public class QTPointerRef extends QTByteObject implements QuickTimeLib {

	// Kept so that the object the pointer belongs to lives as long as this one.
	private final Object owner;

	/**
	 * Copies size bytes from the native pointer ptr.
	 */
	protected QTPointerRef(int ptr, int size, Object owner) {
		// super(size) must run first because BlockMoveData writes into the bytes it provides.
		super(size);
		this.owner = owner;
		BlockMoveData(ptr, bytes, size);
	}

	private native static void BlockMoveData(int srcPtr, byte[] destBytes, int byteCount);

	private static Object linkage;

	static {
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return QTNative.linkNativeMethods(QTPointerRef.class);
			}
		});
	}
}
