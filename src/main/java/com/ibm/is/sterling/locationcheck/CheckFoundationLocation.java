package com.ibm.is.sterling.locationcheck;

import com.ibm.cic.agent.core.api.IAgentJobType;
import com.ibm.cic.agent.core.api.ILocationCheck;
import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.is.sterling.sbi.locationcheck.nl.Messages;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Checks if the Framework installed is greater then or equal to 9.4.0
 */
public class CheckFoundationLocation implements ILocationCheck {

	private ILogger log = IMLogger.getLogger(this.getClass().getName());

	/**
	 * Step 1
	 * If the installation location specified exists and it contains version.txt, then
	 * read version.txt to retrieve the version string.
	 * Step 2.
	 * If version retrieved is 9.4.0 or greater return validated, otherwise return not validated.
	 */

	/**
	 * @see ILocationCheck#run(IProfile, IAgentJobType, IProgressMonitor)
	 */
	public IStatus run(IProfile profile, IAgentJobType jobType, IProgressMonitor monitor) {

		// Stays OK unless a check below sets it, so a non-install job or a null location passes
		// unchecked.
		IStatus rc = Status.OK_STATUS;
		String version = "";

		if (jobType.isInstall()) { // only needs to be run for install

			String loc = profile.getInstallLocation();

			log.debug("Profile Location Check: " + loc);

			if (loc != null) {
				// A missing bin/version.txt sets rc to an error here; the FileInputStream below
				// then throws, the catch only logs, and that error is returned.
				rc = checkBaseAlreadyInstalled(loc);
				//Open bin/version.txt under the install location; it is closed on every return
				try (FileInputStream fstream = new FileInputStream(loc + "/" +  "bin" +"/" + "version.txt")) {
					DataInputStream in = new DataInputStream(fstream);
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String strLine;
					//Read File Line By Line
					while ((strLine = br.readLine()) != null)   {
						// Only the text before the first "(" is compared, trimmed, so "9.4.0
						// (build)" becomes "9.4.0".
						StringTokenizer st1 = new StringTokenizer(strLine,"(");
						if(st1.hasMoreTokens())
							version = st1.nextToken().trim();
						// If a line is empty or starts with "(", version keeps the previous line's
						// value, or "" on the first line.
						String sup_version = "9.4.0";

						Scanner s1 = new Scanner(version);
						Scanner s2 = new Scanner(sup_version);
						s1.useDelimiter("\\.");
						s2.useDelimiter("\\.");
						// Parts that are missing or not numeric stay 0, so "9.4" compares as 9.4.0
						// and an unreadable line as 0.0.0, which fails.
						int s1v1 = 0,s1v2 = 0,s1v3 = 0,s2v1 = 0,s2v2 = 0,s2v3 = 0;

						// Only the first line is decided: every branch below returns, so later
						// lines are never read.
						if(s1.hasNextInt())
								s1v1 = s1.nextInt();
						if(s1.hasNextInt())
								s1v2 = s1.nextInt();
						if(s1.hasNextInt())
								s1v3 = s1.nextInt();
						if(s2.hasNextInt())
							s2v1 = s2.nextInt();
						if(s2.hasNextInt())
							s2v2 = s2.nextInt();
						if(s2.hasNextInt())
							s2v3 = s2.nextInt();

						// Compare major
						if (s1v1 > s2v1) return Status.OK_STATUS;
						else if (s1v1 < s2v1) return new Status(IStatus.ERROR, this.getClass().getName(),
								  Messages.getFormattedString("errNOT_version_FOLDER", new String[] { loc }));

						else if (s1v1 == s2v1) {
							//Compare minor
							if(s1v2 > s2v2) return Status.OK_STATUS;
							else if(s1v2 < s2v2) return new Status(IStatus.ERROR, this.getClass().getName(),
										Messages.getFormattedString("errNOT_version_FOLDER", new String[] { loc }));
							else if(s1v2 == s2v2) 
								//Compare patch
								if(s1v3 >= s2v3) return Status.OK_STATUS;
								else if(s1v3 < s2v3)	return new Status(IStatus.ERROR, this.getClass().getName(),
										Messages.getFormattedString("errNOT_version_FOLDER", new String[] { loc }));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("Errors: " + e.getMessage());
				}	
			}
		}
		// For an empty version file, or when an exception is caught, the result is whatever
		// checkBaseAlreadyInstalled returned.
		return rc;
	}


	/**
	 * Check to see the specified location contains bin/version.txt.
	 * @param profileLocation the installation location
	 * @return IStatus OK if it exists, otherwise an Error IStatus
	 */
	private IStatus checkBaseAlreadyInstalled(String profileLocation) {
		//Verify if the version file exists
		if (profileLocation != null) {
			File fHome = new File(profileLocation + "/" + "bin"+"/" + "version.txt");
			if (fHome.exists() == false)
				return new Status(IStatus.ERROR, this.getClass().getName(),
								  Messages.getFormattedString("errNOT_Foundation_FOLDER", new String[] { profileLocation }));
		}
		return Status.OK_STATUS;	
	}
}
