/*
 * Walks through the library end to end. It opens a sequence grabber with one video channel, sets
 * and prints the channel's usage and data source name, lists its devices with the selected one
 * starred, and prints its data format in hex. It then appends two atoms to a vector stream through
 * a curve, reads them back with AtomData, and prints QTBuild.info.
 */
import quicktime.QTException;
import quicktime.std.image.Curve;
import quicktime.std.image.VectorStream;
import quicktime.std.movies.AtomData;
import quicktime.std.sg.SGDeviceList;
import quicktime.std.sg.SGVideoChannel;
import quicktime.std.sg.SequenceGrabber;
import quicktime.util.QTBuild;

/**
 * Opens a grabber with a video channel, reads an atom stream back, and prints what it finds.
 */
public class Example {

	public static void main(String[] args) throws QTException {
		SequenceGrabber g = new SequenceGrabber();
		SGVideoChannel c = new SGVideoChannel(g);
		c.setUsage(1);
		c.setDataSourceName("example.mov", 0);
		System.out.println("usage " + c.getUsage() + ", data source " + c.getDataSourceName().getName());

		SGDeviceList list = c.getDeviceList(0);
		for (int i = 0; i < list.getCount(); i++)
			System.out.println((i == list.getSelectedIndex() ? "* " : "  ") + list.getDeviceName(i));
		System.out.println("data format " + Integer.toHexString(c.getSampleDescription().getDataFormat()));

		Curve curve = new Curve();
		VectorStream stream = new VectorStream();
		// Writing the int in native byte order lets getInt(0) read 42 back on the same machine.
		curve.addAtomToVectorStream(1, java.nio.ByteBuffer.allocate(4)
			.order(java.nio.ByteOrder.nativeOrder()).putInt(42).array(), stream);
		// The trailing NUL ends the string for getCString.
		curve.addAtomToVectorStream(2, "hello\0".getBytes(), stream);
		System.out.println("int " + AtomData.fromVectorStream(curve, stream, 1).getInt(0));
		System.out.println("string " + AtomData.fromVectorStream(curve, stream, 2).getCString(0));

		System.out.println(QTBuild.info());
	}
}
