// Stand-in for the installer agent's API: the agent is a host program that is not rebuilt here.
package com.ibm.cic.agent.core.api;

public interface IAgentJobType {

	boolean isInstall();
}
