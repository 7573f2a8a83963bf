/*
 * Exercises QTByteObject through a small subclass. It covers wrapping arrays, equality and hashing
 * by content, serialization, typed reads and writes at byte offsets, and C and Pascal strings,
 * where overflow gives UtilException code -50.
 */
package quicktime.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class QTByteObjectTest {

	/**
	 * Concrete subclass that lets the tests build an object of a given size.
	 */
	static class Bytes extends QTByteObject {
		Bytes(int size) { super(size); }
	}

	@Test
	public void fromArrayKeepsTheCallersArrayAndEqualsComparesContents() {
		byte[] data = { 1, 2, 3 };
		QTByteObject b = QTByteObject.fromArray(data);
		// fromArray keeps the caller's array itself, so later changes to data show through.
		assertSame(data, b.getBytes());
		assertEquals(3, b.getSize());
		assertEquals(b, new Bytes(3) {{ setBytesAt(0, 3, new byte[] { 1, 2, 3 }, 0); }});
		assertNotEquals(b, QTByteObject.fromArray(new byte[] { 1, 2, 4 }));
		assertEquals("quicktime.util.QTByteObject", b.toString());
		// Equal contents must also hash alike, or the set lookup would miss the second object.
		assertTrue(new java.util.HashSet<>(java.util.List.of(b)).contains(QTByteObject.fromArray(new byte[] { 1, 2, 3 })));
		assertEquals(0, new QTByteObject(new byte[0]) {}.getSize());
	}

	@Test
	public void aSerializedObjectKeepsItsBytes() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		new java.io.ObjectOutputStream(out).writeObject(QTByteObject.fromArray(new byte[] { 1, 2, 3 }));
		Object back = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(out.toByteArray())).readObject();
		assertArrayEquals(new byte[] { 1, 2, 3 }, ((QTByteObject)back).getBytes());
	}

	@Test
	public void typedValuesAreWrittenAndReadBackAtAnOffset() {
		Bytes b = new Bytes(40);
		b.setShortAt(1, (short)-2);
		b.setIntAt(3, 0x12345678);
		b.setLongAt(7, 0x1122334455667788L);
		b.setFloatAt(15, 1.5f);
		b.setDoubleAt(19, -2.25);
		b.setByteAt(27, (byte)9);
		assertEquals(-2, b.getShortAt(1));
		assertEquals(0x12345678, b.getIntAt(3));
		assertEquals(0x1122334455667788L, b.getLongAt(7));
		assertEquals(1.5f, b.getFloatAt(15), 0);
		assertEquals(-2.25, b.getDoubleAt(19), 0);
		assertEquals(9, b.getByteAt(27));
		// Values are stored in native byte order, so the low byte 0x78 comes first on
		// little-endian machines.
		assertEquals(java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.LITTLE_ENDIAN ? 0x78 : 0x12, b.getByteAt(3));
	}

	@Test
	public void stringsAreWrittenAndReadBack() throws UtilException {
		Bytes b = new Bytes(10);
		b.setCStringAt(1, 20, "abc");
		assertEquals("abc", b.getCStringAt(1));
		b.setPStringAt(5, 20, "xyzw");
		assertEquals("xyzw", b.getPStringAt(5));
		// A max of 2 stores only the first two characters.
		b.setPStringAt(5, 2, "xyzw");
		assertEquals("xy", b.getPStringAt(5));
	}

	@Test
	public void aStringThatDoesNotFitGivesUtilException() {
		// From offset 1, "abc" plus its NUL needs bytes 1 to 4, one past the end. From offset 0, a
		// length byte plus four characters needs five bytes.
		Bytes b = new Bytes(4);
		try {
			b.setCStringAt(1, 20, "abc");
			fail();
		} catch (UtilException e) {
			assertEquals(-50, e.errorCode());
		}
		try {
			b.setPStringAt(0, 20, "abcd");
			fail();
		} catch (UtilException e) {
			assertEquals(-50, e.errorCode());
		}
		// A length byte of 4 at offset 0 claims characters up to byte 4, past the end, so reading
		// fails.
		b.setByteAt(0, (byte)4);
		try {
			b.getPStringAt(0);
			fail();
		} catch (UtilException e) {
			assertEquals(-50, e.errorCode());
		}
	}
}
