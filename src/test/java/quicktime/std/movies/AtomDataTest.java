package quicktime.std.movies;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import quicktime.std.StdQTException;
import quicktime.std.image.Curve;
import quicktime.std.image.VectorStream;

public class AtomDataTest {

	private final Curve curve;
	private final VectorStream stream;
	private final byte[] second;

	public AtomDataTest() throws StdQTException {
		curve = new Curve();
		stream = new VectorStream();
		second = ByteBuffer.allocate(28).order(ByteOrder.nativeOrder())
			.put((byte)-3).putShort((short)-300).putInt(70000).putLong(-5L).putFloat(0.5f).putDouble(1e10)
			.put((byte)0).array();
		curve.addAtomToVectorStream(1, new byte[] { 9 }, stream);
		curve.addAtomToVectorStream(2, second, stream);
		curve.addAtomToVectorStream(3, "ab\0\u0003xyz".getBytes(), stream);
	}

	@Test
	public void theAtomAtTheIndexIsReadBack() throws StdQTException {
		AtomData d = AtomData.fromVectorStream(curve, stream, 2);
		assertArrayEquals(second, d.getBytes(0, 0));
		assertEquals(-3, d.getByte(0));
		assertEquals(-300, d.getShort(1));
		assertEquals(70000, d.getInt(3));
		assertEquals(-5L, d.getLong(7));
		assertEquals(0.5f, d.getFloat(15), 0);
		assertEquals(1e10, d.getDouble(19), 0);
	}

	@Test
	public void readsMustEndInsideTheData() throws StdQTException {
		AtomData d = AtomData.fromVectorStream(curve, stream, 2);
		d.getInt(24);
		assertThrows(IndexOutOfBoundsException.class, () -> d.getInt(25));
		assertEquals(4, d.getBytes(24, 10).length);
		assertEquals(3, d.getBytes(24, 3).length);
	}

	@Test
	public void stringsAreRead() throws Exception {
		AtomData d = AtomData.fromVectorStream(curve, stream, 3);
		assertEquals("ab", d.getCString(0));
		assertEquals("xyz", d.getPString(3));
		assertThrows(quicktime.util.UtilException.class, () -> d.getCString(4));
	}

	@Test
	public void emptyDataAndMissingAtoms() throws StdQTException {
		curve.addAtomToVectorStream(4, new byte[0], stream);
		AtomData d = AtomData.fromVectorStream(curve, stream, 4);
		assertThrows(IndexOutOfBoundsException.class, () -> d.getByte(0));
		assertThrows(IndexOutOfBoundsException.class, () -> d.getBytes(0, 0));
		assertEquals(-50, assertThrows(StdQTException.class, () -> AtomData.fromVectorStream(curve, stream, 5)).errorCode());
	}
}
