/*
 * Shared parsing for commands that work over a stable release range. It reads the project plus
 * start and end releases and finds both in the ordered stable releases. It then stores the
 * inclusive slice between them in releasesToInspect, which run then walks.
 */
package torbeno.command;

import command.Command;
import command.IncorrectUsageException;

import java.util.List;

import torbeno.common.ProjectInfo;

public abstract class StableReleaseRangeCommand<T> extends Command<T>
{
	protected List<String> releasesToInspect;
	protected ProjectInfo projectInfo;
	
	public String getUsage()
	{
		return "<project> <release-x> <release-y>";
	}

	/**
	 * Returns the release's position in tags, and throws if indexOf finds nothing.
	 */
	protected int getReleaseIndex(List<String> tags, String release) throws Exception
	{
		int index = tags.indexOf(release);
		if (index == -1)
		{
			throw new Exception("Release " + release + " does not exist.");
		}
		return index;
	}

	public void parseArguments(String ... args) throws Exception
	{
		String startRelease = null;
		String endRelease = null;
		String project = null;

		if (args.length == 3)
		{
			project = args[0];
			startRelease = args[1];
			endRelease = args[2];
		}
		else
		{
			throw new IncorrectUsageException();
		}
		
		projectInfo = new ProjectInfo(project);
		int idx1 = projectInfo.findInOrderedStableReleases(startRelease, true);
		int idx2 = projectInfo.findInOrderedStableReleases(endRelease, true);
		
		// A start equal to the end is allowed and gives a one-release range.
		if (idx1 > idx2)
		{
			throw new Exception("Incorrect release order");
		}
		
		// The end index gets +1 because subList excludes its end. For example, indexes 2 and 4
		// give three releases. The slice is a view backed by the returned list.
		releasesToInspect = projectInfo.getOrderedStableReleases().subList(idx1, idx2 + 1);
	}
}
