/*
 * Wraps status codes of native calls. checkError turns any nonzero code, negative ones included,
 * into an exception keeping that code.
 */
package quicktime.std;

import quicktime.QTException;

/**
 * An error code given by a call of the media framework's standard toolbox.
 */
public class StdQTException extends QTException {

	public StdQTException(int err) {
		super(err);
	}

	/**
	 * Throws a StdQTException unless err is 0.
	 */
	public static void checkError(int err) throws StdQTException {
		if (err != 0) throw new StdQTException(err);
	}
}
