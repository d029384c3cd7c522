// Stand-in for the outside gsd.utils library: only what torbeno calls.
package gsd.utils.processor;

public class ProcessorException extends Exception {
}
