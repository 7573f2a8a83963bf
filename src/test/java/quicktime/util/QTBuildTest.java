/*
 * Checks QTBuild.info's exact text, and that isValid and expired run without throwing.
 */
package quicktime.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class QTBuildTest {

	@Test
	public void infoNamesTheVersion() {
		assertEquals("[QTJava:6.1.7g]", QTBuild.info());
	}

	@Test
	public void stageGIsValid() {
		QTBuild.isValid();
		QTBuild.expired();
	}
}
