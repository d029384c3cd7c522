/*
 * Walks the release pairs PairIterator yields from the parsed stable range. For each pair it lists
 * the features present in the second release but absent from the first, tagging each one with its
 * pair. Results from all pairs are kept in order in one list.
 */
package torbeno.command;

import gsd.utils.collection.Pair;
import gsd.utils.collection.PairIterator;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import torbeno.common.KconfigInfo;

public class ListAllNewFeaturesStable extends StableReleaseRangeCommand<CollectionResult<FeatureInReleasePair>>
{
	@Override
	public String getName() 
	{
		return "--list-all-new-features-stable";
	}

	@Override
	protected String getHelp() 
	{
		return "lists all added features including all releases in the given release range";
	}

	@Override
	public CollectionResult<FeatureInReleasePair> run() throws Exception 
	{
		List<FeatureInReleasePair> result = new LinkedList<>();
		
		for (Pair<String, String> releasePair : new PairIterator<>(releasesToInspect))
		{
			String r1 = releasePair.getFirst();
			String r2 = releasePair.getSecond();
			Collection<String> featuresR2 = KconfigInfo.getFeatures(projectInfo.getGitRepo(), r2);
			// The difference is taken in place, r2 minus r1. For example, r1 {A,B} and r2 {B,C}
			// leave C, which is recorded against that pair.
			featuresR2.removeAll(KconfigInfo.getFeatures(projectInfo.getGitRepo(), r1));
			
			for (String feature : featuresR2)
			{
				result.add(new FeatureInReleasePair(releasePair, feature));
			}
		}
		return new CollectionResult<>(result);
	}
}
