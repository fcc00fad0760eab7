/*
 * Runs each location check against folders made in a temporary directory, each holding an optional
 * bin/version.txt with one version line. Each test builds a folder with location and then calls
 * the check through run. Error results must equal the Messages text for a key, formatted with the
 * folder path.
 */
package com.ibm.is.sterling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cic.agent.core.api.ILocationCheck;
import com.ibm.is.sterling.locationcheck.CheckFoundationLocation;
import com.ibm.is.sterling.sbi.locationcheck.CheckSBILocation;
import com.ibm.is.sterling.sbi.locationcheck.nl.Messages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/** Plays the agent's part: a profile and job over the stand-in interfaces, version files in a temporary folder. */
@RunWith(Parameterized.class)
public class LocationChecksTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Each check with its bound, the version just below it, and versions that take the comparison's other branches. */
	@Parameters(name = "bound {1}")
	public static Object[][] checks() {
		// For the SBI row, 9.1.5 is expected to fail on its minor number despite its higher fix
		// pack, and 10.0.0 to pass on its major number alone.
		return new Object[][] {
			{ new CheckFoundationLocation(), "9.4.0", "9.3.9", new String[] { "10.0.0", "9.5.0" }, new String[] { "8.9.9" } },
			{ new CheckSBILocation(), "9.2.1", "9.2.0", new String[] { "10.0.0", "9.3.0" }, new String[] { "8.9.9", "9.1.5" } },
		};
	}

	@Parameter(0)
	public ILocationCheck check;
	@Parameter(1)
	public String bound;
	@Parameter(2)
	public String justBelow;
	@Parameter(3)
	public String[] higher;
	@Parameter(4)
	public String[] lower;

	/**
	 * Each call gets a fresh folder from the rule, so tests share no files; null leaves out bin
	 * and version.txt altogether.
	 */
	private String location(String versionLine) throws Exception {
		File loc = tmp.newFolder();
		if (versionLine != null) {
			File bin = new File(loc, "bin");
			bin.mkdirs();
			Files.write(new File(bin, "version.txt").toPath(), (versionLine + "\n").getBytes(StandardCharsets.UTF_8));
		}
		return loc.getPath();
	}

	private IStatus run(String loc, boolean install) {
		// The lambdas implement the one-method profile and job-type interfaces.
		return check.run(() -> loc, () -> install, new NullProgressMonitor());
	}

	private IStatus install(String versionLine) throws Exception {
		return run(location(versionLine), true);
	}

	private void assertError(String key, String loc, IStatus status) {
		assertEquals(IStatus.ERROR, status.getSeverity());
		// A missing key comes back as !key!, so the startsWith test below catches a mistyped key
		// that both sides would render alike.
		assertEquals(Messages.getFormattedString(key, new String[] { loc }), status.getMessage());
		assertFalse(status.getMessage(), status.getMessage().startsWith("!"));
		assertTrue(status.getMessage(), status.getMessage().contains(loc));
	}

	@Test
	public void acceptsItsBoundWithBuildSuffix() throws Exception {
		assertTrue(install(bound + " (build 7)").isOK());
	}

	@Test
	public void rejectsVersionJustBelow() throws Exception {
		String loc = location(justBelow);
		assertError("errNOT_version_FOLDER", loc, run(loc, true));
	}

	@Test
	public void rejectsLocationWithoutVersionFile() throws Exception {
		String loc = location(null);
		assertError("errNOT_Foundation_FOLDER", loc, run(loc, true));
	}

	@Test
	public void passesJobThatIsNotInstall() throws Exception {
		// With a job other than install, the check passes even though the folder has no version
		// file.
		assertTrue(run(location(null), false).isOK());
	}

	@Test
	public void comparesMajorThenMinorThenFixPack() throws Exception {
		for (String version : higher)
			assertTrue(version, install(version).isOK());
		for (String version : lower)
			assertFalse(version, install(version).isOK());
	}
}
