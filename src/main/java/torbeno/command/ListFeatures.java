/*
 * Implements --list-features. It lists the feature names KconfigInfo reports for one release of a
 * project and prints them one per line through CollectionResult.
 */
package torbeno.command;

import command.Command;
import command.IncorrectUsageException;

import torbeno.common.KconfigInfo;
import torbeno.common.ProjectInfo;

public class ListFeatures extends Command<CollectionResult<String>>
{
	protected String release;
	protected ProjectInfo projectInfo;
	
	@Override
	public String getName() 
	{
		return "--list-features";
	}

	@Override
	protected String getHelp() 
	{
		return "lists the features of a given kernel release";
	}

	@Override
	protected String getUsage() 
	{
		return "<project> <release>";
	}

	@Override
	public void parseArguments(String... args) throws Exception 
	{
		// At least two arguments are needed; any beyond the second are ignored. The release must
		// appear in the project's ordered releases, or parsing fails with a message naming it
		// before run is ever reached.
		if (args.length < 2) throw new IncorrectUsageException();
		projectInfo = new ProjectInfo(args[0]);
		release = args[1];
		
		// check if release is supported
		if (!projectInfo.getOrderedReleases().contains(release))
			throw new Exception(release + " is not supported");
	}

	@Override
	public CollectionResult<String> run() throws Exception 
	{		
		return new CollectionResult<>(KconfigInfo.getFeatures(projectInfo.getGitRepo(), release));
	}
}
