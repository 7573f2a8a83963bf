/*
 * Wraps a channel's native device list. getCount, getDeviceName and getSelectedIndex each call the
 * native anew and throw on a nonzero status. Example walks indices 0 to getCount()-1 and marks the
 * one equal to getSelectedIndex.
 */
package quicktime.std.sg;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTObject;
import quicktime.jdirect.QTNative;
import quicktime.jdirect.QuickTimeLib;
import quicktime.std.StdQTException;
import quicktime.util.QTUtils;

/**
 * The devices a channel can use, with the one it uses selected.
 */
public final class SGDeviceList extends QTObject implements QuickTimeLib {

	/**
	 * The second argument is ignored. The grabber is kept as owner so it lives as long as the
	 * list.
	 */
	SGDeviceList(int list, Object unused, SequenceGrabber owner) {
		super(list, owner);
	}

	public int getCount() throws StdQTException {
		int[] count = { 0 };
		StdQTException.checkError(SGDeviceListGetCount(_ID(), count));
		return count[0];
	}

	/**
	 * The name of the device at index, counting from 0.
	 */
	public String getDeviceName(int index) throws StdQTException {
		// 256 bytes hold the longest Pascal string, one length byte plus 255 characters. The
		// native fills the buffer and PString2String reads the length at offset 0.
		byte[] name = new byte[256];
		StdQTException.checkError(SGDeviceListGetName(_ID(), index, name));
		return QTUtils.PString2String(name, 0);
	}

	/**
	 * The index of the device the channel uses.
	 */
	public int getSelectedIndex() throws StdQTException {
		int[] index = { 0 };
		StdQTException.checkError(SGDeviceListGetSelectedIndex(_ID(), index));
		return index[0];
	}

	private native static int SGDeviceListGetCount(int list, int[] count);
	private native static int SGDeviceListGetName(int list, int index, byte[] name);
	private native static int SGDeviceListGetSelectedIndex(int list, int[] index);

	private static Object linkage;

	static {
		linkage = AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return QTNative.linkNativeMethods(SGDeviceList.class);
			}
		});
	}
}
