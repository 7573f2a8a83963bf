/*
 * Opens the sequence grabber component with no owner. disposeChannel hands this grabber to the
 * channel, and SGChannelTest shows a grabber the channel doesn't belong to being refused.
 */
package quicktime.std.sg;

import quicktime.std.StdQTException;
import quicktime.std.comp.Component;

/**
 * The sequence grabber component, which owns the capture channels.
 */
public final class SequenceGrabber extends Component {

	/**
	 * Opens a sequence grabber.
	 */
	public SequenceGrabber() throws StdQTException {
		super(open(0x62617267), null); // 'barg'
	}

	/**
	 * Disposes a channel of this grabber.
	 */
	public void disposeChannel(SGChannel c) throws StdQTException {
		c.disposeChannel(this);
	}
}
