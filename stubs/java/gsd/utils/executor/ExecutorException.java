// Stand-in for the outside gsd.utils library: only what torbeno calls.
package gsd.utils.executor;

/**
 * Wraps what made a task fail, keeping its message.
 */
public class ExecutorException extends Exception {
    public ExecutorException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
