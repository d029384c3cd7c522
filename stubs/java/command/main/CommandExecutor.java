// Stand-in for the outside command library that torbeno is built on: only what torbeno calls.
package command.main;

import command.Command;
import command.IncorrectUsageException;

import java.util.Arrays;

/**
 * Runs the command that the first argument names with the other arguments, and prints its result.
 */
public class CommandExecutor
{
	public static void run(String program, Command[] commands, String[] args)
	{
		Command command = null;
		for (Command candidate : commands)
		{
			if (args.length > 0 && candidate.getName().equals(args[0])) command = candidate;
		}
		
		if (command == null)
		{
			System.out.println("Usage: " + program + " <command> <arguments>");
			for (Command candidate : commands)
			{
				System.out.println("  " + candidate.describe(true));
			}
			return;
		}
		
		try
		{
			command.parseArguments(Arrays.copyOfRange(args, 1, args.length));
			System.out.println(command.run());
		}
		catch (IncorrectUsageException e)
		{
			System.out.println("Usage: " + program + " " + command.describe(false));
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
		}
	}
}
