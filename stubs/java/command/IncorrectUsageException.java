// Stand-in for the outside command library that torbeno is built on: only what torbeno calls.
package command;

/**
 * Thrown by a command whose arguments do not fit its usage.
 */
public class IncorrectUsageException extends Exception
{
}
