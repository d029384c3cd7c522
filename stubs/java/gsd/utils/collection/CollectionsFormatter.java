// Stand-in for the outside gsd.utils library: only what torbeno calls.
package gsd.utils.collection;

import java.util.Collection;
import java.util.stream.Collectors;

public class CollectionsFormatter {
    /**
     * The elements' toString joined by the delimiter.
     */
    public static String format(Collection<?> collection, String delimiter) {
        return collection.stream()
                         .map(String::valueOf)
                         .collect(Collectors.joining(delimiter));
    }
}
