/*
 * Implements --list-new-features. It lists the features of the second release that the first
 * release lacks.
 */
package torbeno.command;

import java.util.Collection;

import torbeno.common.KconfigInfo;

public class ListNewFeatures extends ReleasePairCommand<CollectionResult<String>>
{
	@Override
	public String getName() 
	{
		return "--list-new-features";
	}

	@Override
	protected String getHelp() 
	{
		return "list all new features between two releases";
	}
	
	@Override
	public CollectionResult<String> run() throws Exception 
	{
		Collection<String> featuresR1 = KconfigInfo.getFeatures(projectInfo.getGitRepo(), release1);
		Collection<String> featuresR2 = KconfigInfo.getFeatures(projectInfo.getGitRepo(), release2);
		// Takes r2 minus r1 in place. For example, r1 {A,B} and r2 {B,C} give C.
		featuresR2.removeAll(featuresR1);
		return new CollectionResult<>(featuresR2);
	}
}
