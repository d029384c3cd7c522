/*
 * Ties a feature name to the release pair it was found between. toString prints the pair, a colon,
 * then the name.
 */
package torbeno.command;

import gsd.utils.collection.Pair;

public class FeatureInReleasePair
{
	private Pair<String, String> releasePair;
	private String featureName;
	
	public FeatureInReleasePair(Pair<String, String> releasePair, String featureName)
	{
		this.releasePair = releasePair;
		this.featureName = featureName;
	}
	
	public String getFeatureName() { return featureName; }
	public Pair<String, String> getReleasePair() { return releasePair; } 
	
	public String toString() { return releasePair + ": " + getFeatureName(); }
}
