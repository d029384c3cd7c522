// Stand-in for the outside gsd.utils library: only what torbeno calls.
package gsd.utils.collection;

import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Iterates over each pair of consecutive elements: [a, b, c] gives (a, b) then (b, c).
 */
public class PairIterator<T> implements Iterable<Pair<T, T>> {
    private List<T> list;

    public PairIterator(List<T> list) {
        this.list = list;
    }

    public Iterator<Pair<T, T>> iterator() {
        return IntStream.range(1, list.size())
                        .mapToObj(i -> new Pair<T, T>(list.get(i - 1), list.get(i)))
                        .iterator();
    }
}
