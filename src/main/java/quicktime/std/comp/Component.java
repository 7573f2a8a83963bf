/*
 * Base for component wrappers. open asks the framework for the default component of a type, with
 * subtype 0, and returns its id for a subclass constructor to hand to super. Its single native is
 * linked in a static initializer under doPrivileged.
 */
package quicktime.std.comp;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;

/**
 * An open native component of the media framework.
 */
public class Component extends QTObject implements QuickTimeLib {

	protected Component(int id, Object owner) {
		super(id, owner);
	}

	/**
	 * Opens the default component of the given type and returns its id.
	 */
	protected static int open(int type) throws StdQTException {
		// The one-element array is the out-parameter the native fills; it is read only after
		// checkError has passed.
		int[] ci = { 0 };
		StdQTException.checkError(OpenADefaultComponent(type, 0, ci));
		return ci[0];
	}

	private native static int OpenADefaultComponent(int componentType, int componentSubType, int[] ci);

	private static Object linkage;

	static {
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return QTNative.linkNativeMethods(Component.class);
			}
		});
	}
}
