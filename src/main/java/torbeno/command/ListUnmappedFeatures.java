/*
 * Implements --list-unmapped. It lists the features of the first release that are gone in the
 * second.
 */
package torbeno.command;

import java.util.Collection;

import torbeno.common.KconfigInfo;

public class ListUnmappedFeatures extends ReleasePairCommand<CollectionResult<String>>
{
	@Override
	public String getName() 
	{
		return "--list-unmapped";
	}

	@Override
	protected String getHelp() 
	{
		return "list all unmapped features given two releases";
	}

	@Override
	public CollectionResult<String> run() throws Exception 
	{
		Collection<String> featuresR1 = KconfigInfo.getFeatures(projectInfo.getGitRepo(), release1);
		Collection<String> featuresR2 = KconfigInfo.getFeatures(projectInfo.getGitRepo(), release2);
		// Takes r1 minus r2 in place. For example, r1 {A,B} and r2 {B,C} give A.
		featuresR1.removeAll(featuresR2);
		return new CollectionResult<>(featuresR1);
	}
}
