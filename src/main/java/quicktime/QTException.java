/*
 * Carries a numeric error code, returned by errorCode and also written into the message.
 */
package quicktime;

/**
 * An error code given by the media framework.
 */
public class QTException extends Exception {

	private final int err;

	public QTException(int err) {
		super("quicktime.QTException[error=" + err + "]");
		this.err = err;
	}

	public int errorCode() { return err; }
}
