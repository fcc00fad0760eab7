/*
 * Checks, during an installation, that the chosen install location already holds a product build
 * of at least version 9.2.1 and returns an error status otherwise. The run method first gets a
 * fallback status from checkBaseAlreadyInstalled, which requires bin/version.txt to exist. It then
 * reads the first line of that file, takes the text before the first '(', and compares its dotted
 * parts with the required version. Messages supplies the localized error text for each failing
 * case.
 */
package com.ibm.is.sterling.sbi.locationcheck;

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

public class CheckSBILocation implements ILocationCheck {

	private static final String VERSION_FILE_NAME = "version.txt";
	private static final String BIN = "bin";
	/**
	 * Logger named after the runtime class; used only to trace the profile location being checked.
	 */
	private ILogger log = IMLogger.getLogger(getClass().getName());
	
	/**
	 * Returns OK without checking anything when the job is not an install or when the profile has
	 * no install location.
	 */
	public IStatus run(IProfile profile, IAgentJobType jobType, IProgressMonitor monitor) {

		String sbi_build_version = "";
		
		
		IStatus retStatus = Status.OK_STATUS;
		if (!jobType.isInstall()) // Only install locations.
			return retStatus;
	
		String profileLocation = profile.getInstallLocation();
		log.debug("Profile Location Check: "+profileLocation);

		if (profileLocation == null) // Just a safe check.
			return retStatus;

		// This fallback is what run returns when the version file cannot be opened or is empty: an
		// error if the file is missing, otherwise OK.
		retStatus = checkBaseAlreadyInstalled(profileLocation);
		String requiredVersion = "9.2.1";
		 String str;
		// The file is closed on every return and when reading fails
		try (FileInputStream fstream = new FileInputStream(profileLocation+"/"+BIN+"/"+VERSION_FILE_NAME)) {

	    	  // Get the object of DataInputStream
	    	  DataInputStream in = new DataInputStream(fstream);
	    	  BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    	  // Every branch of the comparison below returns, so only the first line is ever read;
	    	  // an empty file skips the loop entirely.
	    	  while ((str = br.readLine()) != null)   {
	    	    // The version number is the text before the first '('
	    	    StringTokenizer strTk = new StringTokenizer(str,"(");
				if (strTk.hasMoreTokens()){
		    	    // For example, a first line of 9.2.1 (…) becomes 9.2.1; a blank line leaves
		    	    // the version empty, so all parts stay 0 and the check fails on the major
		    	    // version.
		    	    sbi_build_version = strTk.nextToken().trim();
				   	}
	    	  
	    	    	int majorVersion = 0;
	    	    	int minorVersion = 0;
	    	    	int fixPackVersion = 0;
	    	  Scanner sc = new Scanner(sbi_build_version);
	    	  Scanner sc_1 = new Scanner(requiredVersion);
	    	  sc.useDelimiter("\\.");
	    	  sc_1.useDelimiter("\\.");
	    	  
	    	  		int requiredmajorVersion = 0;
	    	  		int requiredminorVersion = 0;
	    	  		int requiredfixPackVersion = 0;
	    	  // A part that is not an integer stays 0, and because Scanner does not move past it,
	    	  // every later part stays 0 too. For example, 9.x.1 parses as 9.0.0 and fails at the
	    	  // minor version.
	    	  if (sc.hasNextInt()){
	    			majorVersion = sc.nextInt();
	    		}

	    		if (sc.hasNextInt()){
	    			minorVersion = sc.nextInt();
	    		}
	    		if (sc.hasNextInt()){
	    			fixPackVersion = sc.nextInt();
				}
	    		if (sc_1.hasNextInt()){
	    			requiredmajorVersion = sc_1.nextInt();
				}
	    		if (sc_1.hasNextInt()){
	    			requiredminorVersion = sc_1.nextInt();
				}
	    		if (sc_1.hasNextInt()){
	    			requiredfixPackVersion = sc_1.nextInt();
				}
	    		
	    		
	    		// The versions are compared part by part, major first: 10.0.0 and 9.3.0 pass,
	    		// 9.2.1 passes on an equal fix pack, and 9.2.0 fails.
	    		if (majorVersion > requiredmajorVersion){
	    			
	    			return Status.OK_STATUS;
	    			    			
	    		} else if (majorVersion < requiredmajorVersion) {
	    			
	    			return new Status(IStatus.ERROR, getClass().getName(),
					Messages.getFormattedString("errNOT_version_FOLDER", new String[] { profileLocation}));
        		
	    		} else if (majorVersion == requiredmajorVersion){
	    			if (minorVersion > requiredminorVersion){
	    				
	    				return Status.OK_STATUS;
	    				
	    			} else if (minorVersion < requiredminorVersion){
	    				
	    				return new Status(IStatus.ERROR, getClass().getName(),
						Messages.getFormattedString("errNOT_version_FOLDER", new String[] { profileLocation }));
	    				
	    			} else if (minorVersion == requiredminorVersion ) {
	    				if(fixPackVersion >= requiredfixPackVersion){
	    					
	    				 return Status.OK_STATUS;
	    				
	    				} else if ( fixPackVersion < requiredfixPackVersion){
	    					
	    					return new Status(IStatus.ERROR, getClass().getName(),
								Messages.getFormattedString("errNOT_version_FOLDER", new String[] { profileLocation }));
	    				}
	    				
	    			}	
	    			
	    		}
	    	 
	    	  }
	    	  
	    	    }catch (Exception e){//Catch exception if any
	    	      // Read errors are only printed and the fallback status is returned.
	    	      e.printStackTrace();
	    	      System.err.println("Errors: " + e.getMessage());
	    	    }
	    
		return retStatus;
	}

	
	/**
	 * Returns an error only when the location is non-null and bin/version.txt does not exist under
	 * it; a null location gives OK.
	 */
	private IStatus checkBaseAlreadyInstalled(String profileLocation){
		
		if ( profileLocation != null  ) {
			
			File tempFile = new File(profileLocation + "/" + BIN + "/" + VERSION_FILE_NAME);
			if (!tempFile.exists()) 
				return new Status(IStatus.ERROR, getClass().getName(),
						Messages.getFormattedString("errNOT_Foundation_FOLDER", new String[] { profileLocation}));
			

		}
		
		return Status.OK_STATUS;
		}
	}
