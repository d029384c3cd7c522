// Stand-in for the outside command library that torbeno is built on: only what torbeno calls.
package command;

/**
 * One subcommand of a command-line program: it is picked by its name, reads its arguments, then
 * runs and gives a result that is printed.
 */
public abstract class Command<T>
{
	public abstract String getName();
	
	protected abstract String getHelp();
	
	protected abstract String getUsage();
	
	public abstract void parseArguments(String... args) throws Exception;
	
	public abstract T run() throws Exception;
	
	/**
	 * The name and usage, and the help on a second line when asked; public so that CommandExecutor
	 * can print what the two protected methods give.
	 */
	public String describe(boolean withHelp)
	{
		return getName() + " " + getUsage() + (withHelp ? System.lineSeparator() + "\t" + getHelp() : "");
	}
}
