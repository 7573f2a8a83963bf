/*
 * Video channel: it passes its type code to SGChannel, and each makeDescription call returns a new
 * empty SampleDescription.
 */
package quicktime.std.sg;

import quicktime.std.StdQTException;
import quicktime.std.movies.media.SampleDescription;

/**
 * A channel that captures video.
 */
public final class SGVideoChannel extends SGChannel {

	/**
	 * Creates a new video channel in the grabber g.
	 */
	public SGVideoChannel(SequenceGrabber g) throws StdQTException {
		super(g, 0x76696465); // 'vide'
	}

	SampleDescription makeDescription() throws StdQTException {
		return new SampleDescription();
	}
}
