// Stand-in for the Carbon access of the Mac OS X Java runtime, which cannot be had here: it runs
// the client on the calling thread.
package com.apple.mrj.macos.carbon;

public final class CarbonAccess {

	private CarbonAccess() { }

	/**
	 * Runs the client and returns its result.
	 */
	public static Object invokeCarbonEventClient(CarbonEventClient client) {
		return client.invoke();
	}
}
