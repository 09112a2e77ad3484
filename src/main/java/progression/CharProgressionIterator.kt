/*
 * Walks a char or int range by a fixed step, holding characters as their integer codes. The
 * constructor that is called sets kind, and next() returns a Char or an Int to match it. Iteration
 * stops only when the current value equals finalElement.
 */
package progression

internal class CharProgressionIterator : Iterator<Any> {
    // 0 when iterating chars, 1 when iterating ints
    private val kind: Int
    val step: Int
    private val finalElement: Int
    private var hasNext: Boolean
    private var next: Int

    constructor(first: Char, last: Char, step: Int) {
        kind = 0
        this.step = step
        finalElement = last.code
        // With step 1 from 'a' (97) to 'c' (99), next() returns 'a', then 'b', then 'c'; the third
        // call clears hasNext.
        hasNext = if (step > 0) first.code <= last.code else first.code >= last.code
        // For an empty range, next starts at finalElement with hasNext false, so the first next()
        // throws.
        next = if (hasNext) first.code else finalElement
    }

    constructor(first: Int, last: Int, step: Int) {
        kind = 1
        this.step = step
        finalElement = last
        hasNext = if (step > 0) first <= last else first >= last
        next = if (hasNext) first else finalElement
    }

    override fun hasNext(): Boolean = hasNext

    override fun next(): Any {
        if (kind == 0) {
            val value = next
            // The last element is returned once and hasNext is cleared; a later call lands here
            // again and throws.
            if (value == finalElement) {
                if (!hasNext) throw NoSuchElementException()
                hasNext = false
            }
            else {
                next += step
            }
            return value.toChar()
        }
        return nextInt()
    }

    fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
            return value
        }
        next += step
        return value
    }
}
