/*
 * Marker interface that QTNative.linkNativeMethods maps to the library named primitives.
 */
package quicktime.jdirect;

/**
 * Marks a class whose natives are in the primitives library.
 */
public interface PrimitivesLib {
	String LIBRARY = "primitives";
}
