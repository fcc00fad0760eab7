// Plays the installer agent: creates a location check by its class name and calls it, as the
// agent does when the user picks where to install. Not part of the agent's API.
import com.ibm.cic.agent.core.api.ILocationCheck;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

public class AgentRunner {

	/** Arguments: the check's class name, the install location, and optionally a job other than install. */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: AgentRunner <check class> <install location> [job, default install]");
			System.exit(2);
		}
		ILocationCheck check = (ILocationCheck) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		// Any third argument but "install" means a non-install job.
		boolean install = args.length < 3 || args[2].equals("install");
		IStatus status = check.run(() -> args[1], () -> install, new NullProgressMonitor());
		System.out.println(status);
	}
}
