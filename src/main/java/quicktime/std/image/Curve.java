/*
 * Wraps the curve component, opened at construction with no owner. addAtomToVectorStream appends
 * one typed atom of raw bytes to a VectorStream, and AtomData.fromVectorStream later reads such
 * atoms back through the same curve.
 */
package quicktime.std.image;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;

/**
 * The curve component, which builds vector streams.
 */
public final class Curve extends Component implements QuickTimeLib {

	/**
	 * Opens the curve component.
	 */
	public Curve() throws StdQTException {
		super(open(0x74766320), null); // 'tvc '
	}

	/**
	 * Appends an atom of the given type holding data to the vector stream.
	 */
	public void addAtomToVectorStream(int atomType, byte[] data, VectorStream vs) throws StdQTException {
		// The size passed is data.length, so the whole array becomes the atom's data. A null
		// stream goes to the native as id 0.
		StdQTException.checkError(CurveAddAtomToVectorStream(_ID(), atomType, data.length, data, QTObject.ID(vs)));
	}

	private native static int CurveAddAtomToVectorStream(int effect, int atomType, int dataSize, byte[] atomData, int vectorStream);

	private static Object linkage;

	static {
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return QTNative.linkNativeMethods(Curve.class);
			}
		});
	}
}
