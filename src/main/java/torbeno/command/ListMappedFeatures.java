/*
 * Implements --list-mapped. It lists the features that exist in both releases of the pair parsed
 * by ReleasePairCommand.
 */
package torbeno.command;

import java.util.Collection;

import torbeno.common.KconfigInfo;

public class ListMappedFeatures extends ReleasePairCommand<CollectionResult<String>>
{
	@Override
	public String getName() 
	{
		return "--list-mapped";
	}

	@Override
	protected String getHelp() 
	{
		return "list all mapped features between two releases";
	}

	@Override
	public CollectionResult<String> run() throws Exception 
	{
		Collection<String> featuresR1 = KconfigInfo.getFeatures(projectInfo.getGitRepo(), release1);
		Collection<String> featuresR2 = KconfigInfo.getFeatures(projectInfo.getGitRepo(), release2);
		// The intersection is kept in the first release's collection. For example, r1 {A,B} and r2
		// {B,C} give B.
		featuresR1.retainAll(featuresR2);
		return new CollectionResult<>(featuresR1);
	}
}
