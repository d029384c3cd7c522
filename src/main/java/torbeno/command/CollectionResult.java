/*
 * Wraps a collection produced by a command so that printing it joins the elements with a
 * delimiter, which is the platform line separator unless one is given.
 */
package torbeno.command;

import gsd.utils.collection.CollectionsFormatter;

import java.util.Collection;

public class CollectionResult<T>
{
	private Collection<T> result;
	private String delimiter;
	
	public CollectionResult(Collection<T> result)
	{
		this(result, System.lineSeparator());
	}
	
	public CollectionResult(Collection<T> result, String delimiter) 
	{
		// The reference is stored, not a copy.
		this.result = result;
		this.delimiter = delimiter;
	}
	
	public Collection<T> get() { return result; }
	
	// String representation
	@Override
	public String toString()
	{
		return CollectionsFormatter.format(result, delimiter);
	}
}
