/*
 * Implements --feature-info. It parses a project, a feature name and a release tag or commit. It
 * then checks that object out on a scratch branch, gathers the feature's information through
 * KconfigInfo, and restores the previous branch.
 */
package torbeno.command;

import command.Command;
import command.IncorrectUsageException;

import torbeno.common.FeatureInfo;
import torbeno.common.KconfigInfo;
import torbeno.common.ProjectInfo;

public class FeatureInfoCommand extends Command<FeatureInfo>
{
	protected ProjectInfo projectInfo;
	protected String object;
	protected String featureName;
	
	@Override
	protected String getHelp() 
	{
		return "returns various information of the input feature and release";
	}

	@Override
	public String getName() 
	{
		return "--feature-info";
	}

	@Override
	protected String getUsage() 
	{
		return "<project> <feature-name> <-t release | -c commit hash>";
	}

	@Override
	public void parseArguments(String ... args) throws Exception 
	{
		// Exactly four arguments are accepted, for example proj FOO -t v3.0.
		if (args.length != 4) throw new IncorrectUsageException();
		
		projectInfo = new ProjectInfo(args[0]);
		featureName = args[1];
		
		// If -t names a release not found among all releases, control falls into the -c check and
		// usage fails. With -c, any value is taken as given.
		if (!args[2].equals("-t") || 
				projectInfo.findInAllReleases(args[3], true) < 0)
		{
			if (!args[2].equals("-c")) throw new IncorrectUsageException();
			object = args[3];
		}
		else
		{
			object = args[3];
		}
	}

	@Override
	public FeatureInfo run() throws Exception 
	{
		// save current branch
		String originalBranch = projectInfo.getGitRepo().getCurrentBranch();
		
		// switch to release
		String newBranch = "_TMP_get-info_" + object;
		projectInfo.getGitRepo().checkout(object, newBranch);
		
		FeatureInfo info;
		try
		{
			info = KconfigInfo.getFeatureInfo(projectInfo, featureName);
		}
		finally 
		{
			// switch back to original branch
			projectInfo.getGitRepo().checkout(originalBranch);
			// Because this runs in finally, the original branch is restored and the scratch branch
			// deleted even when the lookup throws.
			projectInfo.getGitRepo().deleteBranch(newBranch);
		}		
		return info;
	}
}
