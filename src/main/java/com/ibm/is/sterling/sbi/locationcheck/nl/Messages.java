package com.ibm.is.sterling.sbi.locationcheck.nl;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

    private static final String BUNDLE_NAME = "com.ibm.is.sterling.sbi.locationcheck.nl.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, Locale
            .getDefault());

    private Messages() {
    }

    
    /**
     * A missing key gives "!key!" instead of throwing, so a bad key shows in the text rather than
     * failing the check.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch( MissingResourceException e ) {
            return '!' + key + '!';
        }
    }

    /**
     * Convenience method to format a string using the specified arguments for replacement variables.
     * @param key   key to get the format of the string to use
     * @param arguments array of Objects that can contain the actual values
     * @return a formatted String
     */
    public static String getFormattedString(String key, Object[] arguments) {
    	// A missing key already comes back as "!key!". That text is then used as the pattern, and
    	// since it has no placeholders the arguments are ignored.
    	String txt = getString(key);
    	String result=null;
    	try {
    		// Null arguments become an empty array, so placeholders in the pattern stay unfilled
    		// instead of failing.
    		result = MessageFormat.format( txt, 
    		         arguments==null ? new Object[] {} : arguments );  //$NON-NLS-1$
    	} catch( MissingResourceException e ) {
    		result = '!' + key + '!';
    	}
    	return result;
    }
    
}
