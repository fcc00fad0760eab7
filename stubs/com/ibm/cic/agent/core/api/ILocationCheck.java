// Stand-in for the installer agent's API: the agent is a host program that is not rebuilt here.
package com.ibm.cic.agent.core.api;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface ILocationCheck {

	IStatus run(IProfile profile, IAgentJobType jobType, IProgressMonitor monitor);
}
