/*
 * Shared argument parsing for commands that compare two releases. It reads the project and two
 * release names and requires the first to come strictly before the second among all of the
 * project's releases.
 */
package torbeno.command;

import command.Command;
import command.IncorrectUsageException;

import torbeno.common.ProjectInfo;

public abstract class ReleasePairCommand<T> extends Command<T> 
{
	protected String release1;
	protected String release2;
	protected ProjectInfo projectInfo;
	
	@Override
	public void parseArguments(String ... args) throws Exception 
	{
		if (args.length < 3) throw new IncorrectUsageException();
		projectInfo = new ProjectInfo(args[0]);
		release1 = args[1];
		release2 = args[2];
		
		int idx1 = projectInfo.findInAllReleases(release1, true);
		int idx2 = projectInfo.findInAllReleases(release2, true);
		// Equal indexes are rejected too, so naming the same release twice fails, as does giving
		// the later release first.
		if (idx1 >= idx2)
			throw new Exception("Incorrect release order");
	}
	
	@Override
	protected String getUsage() 
	{
		return "<project> <release x> <release y>";
	}
}
