/*
 * Each test gets a new grabber g and a video channel c in it from the constructor. The tests cover
 * a channel's ownership by its grabber, keeping usage, play flags and data source name, copying
 * settings, choosing devices by name, the sample description that follows the device,
 * settings-dialog panels and outputs. Every rejection is expected as StdQTException code -50.
 */
package quicktime.std.sg;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.image.Curve;

public class SGChannelTest {

	private final SequenceGrabber g;
	private final SGVideoChannel c;

	public SGChannelTest() throws StdQTException {
		g = new SequenceGrabber();
		c = new SGVideoChannel(g);
	}

	/**
	 * Asserts that r throws StdQTException with code -50, the code every rejection in these tests
	 * uses.
	 */
	private static void assertParamErr(ThrowingRunnable r) {
		StdQTException e = assertThrows(StdQTException.class, r);
		assertEquals(-50, e.errorCode());
	}

	@Test
	public void createNeedsAGrabber() {
		assertSame(g, c.getSequenceGrabber());
		assertParamErr(() -> new SGVideoChannel(null));
	}

	@Test
	public void disposeOnlyByItsOwnGrabber() throws StdQTException {
		// A fresh grabber doesn't own c, so disposing through it fails and leaves c with g.
		assertParamErr(() -> new SequenceGrabber().disposeChannel(c));
		assertSame(g, c.getSequenceGrabber());
		c.setUsage(1);
		g.disposeChannel(c);
		// After disposal the channel reports no grabber and its getters fail.
		assertNull(c.getSequenceGrabber());
		assertParamErr(() -> c.getUsage());
	}

	@Test
	public void usagePlayFlagsAndDataSourceNameAreKept() throws StdQTException {
		c.setUsage(5);
		c.setPlayFlags(3);
		c.setDataSourceName("capture.mov", 2);
		assertEquals(5, c.getUsage());
		assertEquals(3, c.getPlayFlags());
		SGDataSourceInfo info = c.getDataSourceName();
		assertEquals("capture.mov", info.getName());
		assertEquals(2, info.getScriptCode());
	}

	@Test
	public void settingsOfOneChannelAppliedToAnother() throws StdQTException {
		c.setUsage(7);
		c.setPlayFlags(4);
		c.setDevice("USB Video Camera");
		SGVideoChannel other = new SGVideoChannel(g);
		// The copy carries the chosen device too, which the test expects at index 1 of the list.
		other.setSettings(c.getSettings());
		assertEquals(7, other.getUsage());
		assertEquals(4, other.getPlayFlags());
		assertEquals(1, other.getDeviceList(0).getSelectedIndex());
	}

	@Test
	public void deviceSetByNameIsMarkedInTheList() throws StdQTException {
		SGDeviceList list = c.getDeviceList(0);
		assertEquals(0, list.getSelectedIndex());
		// Picking the last device moves the selection away from index 0, where it starts.
		String name = list.getDeviceName(list.getCount() - 1);
		c.setDevice(name);
		// The list is fetched again so that the check sees the selection setDevice made.
		list = c.getDeviceList(0);
		assertEquals(name, list.getDeviceName(list.getSelectedIndex()));
		assertParamErr(() -> c.setDevice("No Such Camera"));
	}

	@Test
	public void sampleDescriptionFollowsTheDevice() throws Exception {
		assertEquals(0x79757632, c.getSampleDescription().getDataFormat()); // 'yuv2'
		c.setDevice("USB Video Camera");
		assertEquals(0x6A706567, c.getSampleDescription().getDataFormat()); // 'jpeg'
		assertEquals(600, c.getTimeScale());
	}

	@Test
	public void settingsDialogChecksItsPanels() throws StdQTException {
		c.settingsDialog();
		c.settingsDialog(0, null);
		c.settingsDialog(0, new Component[] { new Curve(), new SequenceGrabber() });
		// The panel array may be null as a whole, but a null element is rejected.
		assertParamErr(() -> c.settingsDialog(0, new Component[] { new Curve(), null }));
	}

	@Test
	public void outputMustBeOfTheChannelsGrabber() throws StdQTException {
		c.setOutput(new SGOutput(g));
		assertParamErr(() -> c.setOutput(new SGOutput(new SequenceGrabber())));
	}
}
