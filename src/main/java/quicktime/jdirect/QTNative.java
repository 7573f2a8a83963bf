/*
 * Binds native methods through JNA. linkNativeMethods picks a library from the marker interface a
 * class declares, registers the class's natives with it, and returns the library.
 */
package quicktime.jdirect;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

/**
 * Links the native methods of the library's classes.
 */
public final class QTNative {

	/**
	 * The lock that serializes calls which use the framework's globals.
	 */
	public static final Object globalsLock = new Object();

	private QTNative() { }

	/**
	 * Registers the natives that c declares with the library named by the marker interface that c
	 * itself declares, and returns that library.
	 */
	public static Object linkNativeMethods(Class c) {
		String name = null;
		// getInterfaces lists only the interfaces c declares itself, so a class with natives
		// repeats implements QuickTimeLib even when its superclass already has it, as Curve does.
		Class[] marks = c.getInterfaces();
		for (int i = 0; i < marks.length; i++) {
			if (marks[i] == QuickTimeLib.class) name = QuickTimeLib.LIBRARY;
			else if (marks[i] == PrimitivesLib.class) name = PrimitivesLib.LIBRARY;
		}
		NativeLibrary lib = NativeLibrary.getInstance(name);
		Native.register(c, lib);
		return lib;
	}
}
