package quicktime.std.movies;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.std.StdQTException;
import quicktime.std.image.Curve;
import quicktime.std.image.VectorStream;

/**
  * This class represents atom data obtained from a curve vector stream.
  * <p>
  * See the <a href="VectorStream.html">VectorStream</a> class and the
  * <a href="Curve.html">Curve</a> class.
*/

public final class AtomData extends quicktime.util.QTPointerRef implements quicktime.jdirect.QuickTimeLib
{
static private Object linkage;
static Class atomDataClass = null;
static {
        // link the native methods of this class
	class PrivelegedAction {
		void establish() {
			// Native methods are linked inside doPrivileged so the linking runs with this class's
			// own permissions.
			linkage = java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
				public Object run() {                
					return QTNative.linkNativeMethods(atomDataClass == null ? atomDataClass = classForName("quicktime.std.movies.AtomData") : atomDataClass);
				} 
			});
		}
	}
	new PrivelegedAction().establish();
}

/**
 * Extracts atom data from a curve vector stream.
 * @param curve The curve that owns the extracted data
 * @param vsi The curve vector stream.
 * @param index The atom index to extract
*/
public static AtomData fromVectorStream(Curve curve, VectorStream vsi, int index) throws StdQTException
{
	// One-element arrays act as out-parameters that the native call fills with the size and
	// handle.
	int[] size = {0}, h = {0};
    vsi.lock();
    int err = CurveGetAtomDataFromVectorStream(QTObject.ID(curve), QTObject.ID(vsi), index, size, h);
    vsi.unlock();
    StdQTException.checkError(err);
	// The curve is passed as owner of the returned data.
	return new AtomData(h[0], size[0], curve);
}
private static native int CurveGetAtomDataFromVectorStream(int curve, int vsi, int index, int[] size, int[] h);

AtomData(int handle, int size, Object owner) {
	super(handle, size, owner);
}

/**
 * Get the byte at the specified position
 * @param offset The position for get the data
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
*/
public byte getByte(int offset) throws IndexOutOfBoundsException {
	checkOffset(offset+0);
	return getByteAt(offset);
}
/**
 * Get the short at the specified position
 * @param offset The position for get the data
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
*/
public short getShort(int offset) throws IndexOutOfBoundsException {
	checkOffset(offset+1);
	return getShortAt(offset);
}
/**
 * Get the int at the specified position
 * @param offset The position for get the data
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
*/
public int getInt(int offset) throws IndexOutOfBoundsException {
	// The last of the four bytes must fall inside the data. With a size of 10, offset 6 passes
	// (checks 9) and offset 7 throws (checks 10).
	checkOffset(offset+3);
	return getIntAt(offset);
}
/**
 * Get the long at the specified position
 * @param offset The position for get the data
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
*/
public long getLong(int offset) throws IndexOutOfBoundsException {
	// The check is on the last byte of the value, so a read must end inside the data. With a size
	// of 10, getLong at offset 2 checks 9 and passes, while offset 3 checks 10 and throws.
	checkOffset(offset+7);
	return getLongAt(offset);
}
/**
 * Get the float at the specified position
 * @param offset The position for get the data
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
*/
public float getFloat(int offset) throws IndexOutOfBoundsException {
	checkOffset(offset+3);
	return getFloatAt(offset);
}
/**
 * Get the double at the specified position
 * @param offset The position for get the data
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
*/
public double getDouble(int offset) throws IndexOutOfBoundsException {
	checkOffset(offset+7);
	return getDoubleAt(offset);
}
/**
 * Get the cstring at the specified position
 * @param offset The position for get the data
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
 * @throws UtilException When No end-of-string has been found in the data held
*/
public String getCString(int offset) throws quicktime.util.UtilException, IndexOutOfBoundsException {
	// Only the start is checked here; finding the string's end is left to getCStringAt.
	checkOffset(offset);
	return getCStringAt(offset);
}
/**
 * Get the pstring at the specified position
 * @param offset The position for get the data
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
 * @throws UtilException When No end-of-string has been found in the data held
*/
public String getPString(int offset) throws quicktime.util.UtilException, IndexOutOfBoundsException {
	checkOffset(offset);
	return getPStringAt(offset);
}

/**
 * Get bytes at the specified position. Stop when length bytes have been read or 
 * if the end of the data is reached.
 * @param offset The position for get the data
 * @param length The length of the data to extract. If 0 then stop at end of data. 
 * @throws IndexOutOfBoundsException When the position exceeds the size of the data held
*/
public byte[] getBytes(int offset, int length) throws IndexOutOfBoundsException {
	checkOffset(offset);
	int amount = getSize()-offset;
	// Length 0 means the rest of the data, and a larger length is cut to what remains. With a size
	// of 10 and offset 4, length 3 gives 3 bytes, while length 0 or 8 gives 6.
	amount = (amount > length) ? (length==0 ? amount : length) : amount;
	byte[] b = new byte[amount];
	getBytesAt(offset, amount, b, 0);
	return b;
}
private final void checkOffset(int offset) throws IndexOutOfBoundsException {
	// The valid range is 0 to getSize()-1, so every offset fails when the data is empty.
	if (offset < 0 || offset >= getSize()) throw new IndexOutOfBoundsException();
}

static Class classForName(String className) {
  try {
    return Class.forName(className);
  } catch (ClassNotFoundException e) {
    // Turned into an Error so a static initializer can call this without handling a checked
    // exception.
    throw new NoClassDefFoundError(e.getMessage());
  }
}
}
