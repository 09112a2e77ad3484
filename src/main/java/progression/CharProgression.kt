/*
 * An iterable range of characters from start to endInclusive with a step of 1, iterated in the
 * char mode of CharProgressionIterator.
 */
package progression

internal abstract class CharProgression(
        start: Char,
        endInclusive: Char
) : Iterable<Char> {
    val first: Char = start

    val last: Char = IntProgression.fromClosedRange(start.code, endInclusive.code, 1).last.toChar()

    val step = 1


    /**
     * The iterator is declared Iterator<Any> but yields Char in this mode.
     */
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Char> = CharProgressionIterator(first, last, step) as Iterator<Char>

}
