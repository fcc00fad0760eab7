// Stand-in for the installer agent's API: the agent is a host program that is not rebuilt here.
package com.ibm.cic.agent.core.api;

public interface IMLogger {

	/** A logger that writes each debug line to standard error, prefixed with its name. */
	static ILogger getLogger(String name) {
		return message -> System.err.println(name + ": " + message);
	}
}
