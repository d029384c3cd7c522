/*
 * Implements --list-stable-releases. It prints the project's ordered stable releases from a
 * starting release through to the end of that list.
 */
package torbeno.command;

import command.Command;
import command.IncorrectUsageException;

import java.util.List;

import torbeno.common.ProjectInfo;

public class ListStableReleases extends Command<CollectionResult<String>> 
{
	private String fromRelease;
	private ProjectInfo projectInfo;
	
	@Override
	public void parseArguments(String ... args) throws Exception 
	{
		// Takes one or two arguments: the project and an optional starting release.
		if (args.length < 1 || args.length > 2) throw new IncorrectUsageException();
		
		projectInfo = new ProjectInfo(args[0]);
		if (args.length == 2)
		{
			fromRelease = args[1];
		}
		else
		{
			// Without a starting release, defaults to the first ordered stable release.
			fromRelease = projectInfo.getOrderedStableReleases().get(0);
		}
	}
	
	@Override
	public CollectionResult<String> run() throws Exception 
	{
		// A negative index means the release was not found among the stable releases, so the
		// command fails instead of printing anything.
		int first = projectInfo.findInOrderedStableReleases(fromRelease, false);
		if (first < 0)
			throw new Exception("Release " + fromRelease + " is not stable or does not exist");
		else
		{
			List<String> stableReleases = projectInfo.getOrderedStableReleases();
			int last = stableReleases.size(); 
			// subList excludes its end index, so passing the size keeps the last release. For
			// example, stable [a,b,c] starting from b gives [b,c]. The result is a view backed by
			// the returned list.
			return new CollectionResult<>(stableReleases.subList(first, last));
		}
	}

	@Override
	protected String getUsage() 
	{
		return "<project> [from-release]";
	}

	@Override
	protected String getHelp() 
	{
		return "list all stable releases in the kernel source code repository";
	}

	@Override
	public String getName() 
	{
		return "--list-stable-releases";
	}
}
