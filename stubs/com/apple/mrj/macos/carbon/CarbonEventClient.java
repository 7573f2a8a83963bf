// Stand-in for the Carbon event client of the Mac OS X Java runtime, which cannot be had here.
package com.apple.mrj.macos.carbon;

/**
 * Work to run on the Carbon event thread.
 */
public interface CarbonEventClient {
	Object invoke();
}
