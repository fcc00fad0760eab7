/*
 * Checks that Messages marks an unknown key by wrapping it in exclamation marks.
 */
package com.ibm.is.sterling.sbi.locationcheck.nl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void missingKeyComesBackMarked() {
		assertEquals("!noSuchKey!", Messages.getFormattedString("noSuchKey", new String[] { "x" }));
	}
}
