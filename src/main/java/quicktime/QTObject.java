/*
 * Wraps a native object's int id, fixed at construction, and holds a reference to an owner. ID
 * turns null into 0 so it can be passed to native calls.
 */
package quicktime;

/**
 * The base of every object that stands for a native object of the media framework.
 */
public class QTObject {

	private final int id;
	// Kept so that the object this one belongs to lives as long as this one.
	private final Object owner;

	protected QTObject(int id, Object owner) {
		this.id = id;
		this.owner = owner;
	}

	/**
	 * The native id of the object, or 0 for null.
	 */
	public static int ID(QTObject obj) {
		return (obj == null) ? 0 : obj._ID();
	}

	public final int _ID() { return id; }
}
