// Stand-in for the outside gsd.utils library: only what torbeno calls.
package gsd.utils.executor;

/**
 * A task that gives a result.
 */
public interface Executor<T> {
    T execute() throws ExecutorException;
}
