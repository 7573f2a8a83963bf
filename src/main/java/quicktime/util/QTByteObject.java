/*
 * Wraps a Java byte array and gives subclasses reads and writes of bytes, primitive values and
 * strings at byte offsets inside it. Multi-byte values go through static native methods linked
 * when the class loads, while single bytes and strings are handled in Java. Every constructor
 * first runs a security check. When the session reports security restrictions, that check refuses
 * to build instances of classes outside the quicktime package or from another class loader.
 * Equality and hash code both depend on the array contents.
 */
package quicktime.util;

import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTSession;
import quicktime.jdirect.PrimitivesLib;
import quicktime.jdirect.QTNative;

/**
* A QTByteObject represents a basic typed array of bytes. In general
* a QTByteObject just gives you a little extra goodness over an array
* of bytes.
*/

public class QTByteObject
										implements PrimitivesLib, Serializable {
	
	/**
	 * Create a QTByteObject from an existing array of bytes.
	 */
	
	public static QTByteObject fromArray(byte[] data) {
		// The given array is stored as is, not copied, so later changes to it show through this
		// object.
		QTByteObject b = new QTByteObject();
		b.bytes = data;
		return b;
	}

																				
	private QTByteObject() { _doSC(); }
																			
	/**
	 * A size of less than zero leaves bytes null.
	 */
	protected QTByteObject(int size) {
		// The security check runs before the array is allocated.
		_doSC();
		if (size >= 0)
			bytes = new byte[size];
	}
	
	
	protected QTByteObject(byte[] c) {
		// Unlike fromArray, this copies the contents into a new array of the same length.
		this(c.length);
		System.arraycopy(c, 0, bytes, 0, c.length);
	}
	
	/**
	 * Copies ndata bytes from data, starting at indata, into this object starting at offset;
	 * System.arraycopy throws on a range outside either array.
	 */
	protected final void setBytesAt(int offset, int ndata, byte[] data, int indata) {
		System.arraycopy(data, indata, bytes, offset, ndata);
	}
	
	protected final void getBytesAt(int offset, int ndata, byte[] data, int indata) {
		System.arraycopy(bytes, offset, data, indata, ndata);
	}
	
	/**
	 * Returns the internal array itself, so writes to it change this object.
	 */
	public final byte[] getBytes() { return bytes; }
  /**
   * For an object built with a negative size the array is null, and this call then throws
   * NullPointerException.
   */
  public int getSize() { return bytes.length; }


	public boolean equals(Object o) {
      if (this == o) return true;
      if ((o == null) || !(o instanceof QTByteObject)) return false;
      QTByteObject that = (QTByteObject)o;
      byte[] mine = bytes;
      byte[] his = that.bytes;
      // Arrays of different length are unequal; otherwise every byte is compared in order.
      if (his.length != mine.length) return false;
	
      for (int i=0; i < mine.length; i++) {
        if (mine[i] != his[i]) return false;
      }
      return true;
    }

    public int hashCode() {
      // Content-based, so objects that the loop above finds equal get the same hash.
      return java.util.Arrays.hashCode(bytes);
    }

    /*
    * @exclude
    */
    public String toString() {
      // Gives only the class name, not the contents.
      return getClass().getName();
    }
    
	/**
	* @exclude
	*/
	
	protected final byte getByteAt(int offset) {
		return bytes[offset];
	}

	/**
	* @exclude
	*/
	
	protected final short getShortAt(int offset) {
		return getShortFromArray(bytes, offset);
	}

	/**
	* @exclude
	*/
	
	protected final int getIntAt(int offset) {
		return getIntFromArray(bytes, offset);
	}

	/**
	* @exclude
	*/

  protected final long getLongAt(int offset) {
    return getLongFromArray(bytes, offset);
  }

	/**
	* @exclude
	*/

	protected final float getFloatAt(int offset) {
		return getFloatFromArray(bytes, offset);
	}

	/**
	* @exclude
	*/

	protected final double getDoubleAt(int offset) {
		return getDoubleFromArray(bytes, offset);
	}

	/**
	* @exclude
	*/
	
	protected final void setByteAt(int offset, byte value) {
		bytes[offset] = value;
	}

	/**
	* @exclude
	*/
	
	protected final void setShortAt(int offset, short value) {
		setShortInArray(bytes, offset, value);
	}

	/**
	* @exclude
	*/
	
	protected final void setIntAt(int offset, int value) {
		setIntInArray(bytes, offset, value);
	}

	/**
	* @exclude
	*/

  protected final void setLongAt(int offset, long value) {
    setLongInArray(bytes, offset, value);
  }

	/**
	* @exclude
	*/

	protected final void setFloatAt(int offset, float value) {
		setFloatInArray(bytes, offset, value);
	}

	/**
	* @exclude
	*/

	protected final void setDoubleAt(int offset, double value) {
		setDoubleInArray(bytes, offset, value);
	}
	
	/**
	* @exclude
	*/
	
	protected int strlen(int offset) {
		// Counts bytes from offset up to but not including the first zero; e.g. {'a','b',0,'c'}
		// from offset 0 gives 2, and with no zero the count runs to the end of the array.
		int len = 0;
		
		// Scans until a zero byte or the end of the array.
		while (offset < getSize() && getByteAt(offset++) != 0)
			len++;
		return len;
	}
	
	/**
	* @exclude
	*/
	
	protected String getCStringAt(int offset) throws UtilException {
		int len = strlen(offset);
		// The terminating zero must lie inside the array: for the 3-byte array "ab\0" the length 2
		// passes since 2 < 3, but "abc" with no zero gives 3, which fails with error -50.
		if ((len+offset) >= getSize())
			throw new UtilException(-50);
		byte[] c = new byte[len];
		getBytesAt(offset, len, c, 0);
		// The bytes are decoded with the platform default charset.
		return new String(c);
	}
	
	/**
	* @exclude
	*/
	
	protected void setCStringAt(int offset, int maxsize, String cstr)
														throws UtilException {
		// At most maxsize characters are written, followed by a zero byte, so hlen+offset must be
		// a valid index for that terminator.
		int hlen = Math.min(maxsize, cstr.length());

				
		if ((hlen+offset) >= getSize())
			throw new UtilException(-50);
		setBytesAt(offset, hlen, cstr.getBytes(), 0);
		setByteAt(offset+hlen, (byte)0);
	}
	
	/**
	* @exclude
	*/
	
	protected String getPStringAt(int offset) throws UtilException {
		// the length byte is unsigned
		int len = getByteAt(offset++) & 0xFF;
		
		// For example, a length byte of 0xC8 reads as 200, so 200 bytes must follow it within the
		// array or error -50 is raised.
		if ((len+offset) > getSize())
			throw new UtilException(-50);
	
		byte[] c = new byte[len];
		getBytesAt(offset, len, c, 0);
		return new String(c);
	}
	
	/**
	* @exclude
	*/
	
	protected void setPStringAt(int offset, int maxsize, String hstr)
														throws UtilException {
		// The length is capped at 255 because it must fit in one unsigned length byte. For
		// example, offset 0 and "camera" with a large maxsize give hlen 6, with a length byte of 6
		// at index 0 and the characters at indexes 1 to 6, which needs an array of at least 8
		// bytes.
		int hlen = Math.min(Math.min(maxsize, hstr.length()), 255);
		
		if ((hlen+offset) >= getSize())
			throw new UtilException(-50);

		setByteAt(offset++, (byte)hlen);
		setBytesAt(offset, hlen, hstr.getBytes(), 0);	
	}

	/**
	 * Written by default serialization.
	 */
	protected byte[] bytes;

	/**
	 * Read once in the static initializer from QTSession.hasSecurityRestrictions, after native
	 * linking.
	 */
	private final static boolean doSecurityCheck;
  private final void _doSC() {
    // with security restrictions, only quicktime classes from the same
    // class loader may be constructed
    if (doSecurityCheck) {
	  // A null loader means the class came from the bootstrap loader, which is refused.
	  if (getClass().getClassLoader() == null)
	    throw new SecurityException(getClass().getName()+" cannot be constructed with current security settings");
	  if (!getClass().getName().startsWith("quicktime."))
	    throw new SecurityException(getClass().getName()+" cannot be constructed with current security settings");
	  try {
	    // The subclass must share this class's loader, so a class loaded through another loader is
	    // refused even if its name starts with "quicktime.".
	    if (getClass().getClassLoader() != Class.forName("quicktime.util.QTByteObject").getClassLoader())
	      throw new SecurityException(getClass().getName()+" cannot be constructed with current security settings");
	  } catch (ClassNotFoundException e) {
	    throw new SecurityException(getClass().getName()+" cannot be constructed with current security settings");
	  }
    }
  }

	
	/* Natives */

	private native static short getShortFromArray(byte[] data, int i);
	/**
	 * These natives, linked in the static initializer, do the multi-byte reads and writes used by
	 * the get and set methods above.
	 */
	private native static int getIntFromArray(byte[] data, int i);
	private native static long getLongFromArray(byte[] data, int i);
	private native static float getFloatFromArray(byte[] data, int i);
	private native static double getDoubleFromArray(byte[] data, int i);
	private native static void setShortInArray(byte[] data, int i, short s);
	private native static void setIntInArray(byte[] data, int i, int s);
	private native static void setLongInArray(byte[] data, int i, long s);
	private native static void setFloatInArray(byte[] data, int i, float f);
	private native static void setDoubleInArray(byte[] data, int i, double d);

	private static Object linkage;

	static Class qtByteObjectClass;
	static {
	  class PrivelegedAction {
          void establish() {
                linkage = AccessController.doPrivileged(
                   new PrivilegedAction() {
                      public Object run() {
                          return QTNative.linkNativeMethods(
                             (qtByteObjectClass != null) ? qtByteObjectClass
                                : (qtByteObjectClass = loadClass("quicktime.util.QTByteObject")));
                      }
                    }
                );
            }
        }

        new PrivelegedAction().establish();

	  // Set after linking; static initialization finishes before any constructor can run, so _doSC
	  // always sees the final value.
	  doSecurityCheck = QTSession.hasSecurityRestrictions();
	}


	/**
	 * Rethrows a missing class as NoClassDefFoundError, so class initialization fails outright.
	 */
	static Class loadClass(String name){
        try{return Class.forName(name);}
        catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
    }

}
