/*
 * Entry point for the torbeno command line. It passes the program name, the raw arguments and a
 * fixed array of command objects to CommandExecutor.run.
 */
package torbeno;

import command.Command;
import command.main.CommandExecutor;

import torbeno.command.FeatureInfoCommand;
import torbeno.command.ListAllNewFeaturesStable;
import torbeno.command.ListAllUnmappedFeaturesStable;
import torbeno.command.ListFeatures;
import torbeno.command.ListMappedFeatures;
import torbeno.command.ListNewFeatures;
import torbeno.command.ListStableReleases;
import torbeno.command.ListUnmappedFeatures;

public class KconfigData 
{
	/**
	 * One instance of each command is created once, when the class loads, and the same instance is
	 * used by every call to main.
	 */
	private static Command[] commands = new Command[]
	{
		new ListNewFeatures(),
		new ListMappedFeatures(),
		new ListUnmappedFeatures(),
		new ListAllUnmappedFeaturesStable(),
		new ListAllNewFeaturesStable(),
		new ListFeatures(),
		new ListStableReleases(),
		new FeatureInfoCommand(),
	};
	
	public static void main (String[] args) 
	{
		CommandExecutor.run("torbeno", commands, args);
	}
}
