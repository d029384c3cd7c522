// Stand-in for the outside gsd.utils library: only what torbeno calls.
package gsd.utils.processor;

/**
 * Takes the items of a stream one at a time.
 */
public interface Processor<T> {
    void process(T item) throws ProcessorException;
}
