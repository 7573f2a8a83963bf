/*
 * Marker interface that QTNative.linkNativeMethods maps to the library named mediastub.
 */
package quicktime.jdirect;

/**
 * Marks a class whose natives are in the media framework's library.
 */
public interface QuickTimeLib {
	String LIBRARY = "mediastub";
}
