/*
 * Error raised by the util classes; QTByteObjectTest expects code -50 for strings that don't fit.
 */
package quicktime.util;

import quicktime.QTException;

/**
 * An error found by the library's utility classes.
 */
public class UtilException extends QTException {

	public UtilException(int err) {
		super(err);
	}
}
