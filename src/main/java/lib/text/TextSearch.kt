package lib.text

public fun CharSequence.lastCharIndex(): Int = length - 1

public fun CharSequence.indexOf(string: String, startIndex: Int = 0, ignoreCase: Boolean = false): Int {
    // Case-sensitive searches in a String go straight to java.lang.String.indexOf; everything else
    // uses the region scan below.
    return if (!ignoreCase && this is String)
        (this as java.lang.String).indexOf(string, startIndex)
    else
        indexOf(other = string, startIndex = startIndex, endIndex = length, ignoreCase = ignoreCase)
}

/**
 * Finds [other] in this sequence between [startIndex] and [endIndex], walking backwards when [last] is set.
 * Returns -1 if it is not found.
 */
private fun CharSequence.indexOf(other: CharSequence, startIndex: Int, endIndex: Int, ignoreCase: Boolean, last: Boolean = false): Int {
    val indices = if (!last)
        // The forward range includes endIndex itself. Indices too close to the end for a full
        // match fail the bounds check in regionMatchesImpl, so an empty pattern can match at
        // length.
        startIndex.coerceAtLeast(0)..endIndex.coerceAtMost(length)
    else
        startIndex.coerceAtMost(lastCharIndex()) downTo endIndex.coerceAtLeast(0)

    if (this is String && other is String) {
        // Fast path for one of the commonly used invocation
        for (index in indices) {
            if (other.regionMatches(0, this, index, other.length, ignoreCase))
                return index
        }
    } else {
        for (index in indices) {
            if (other.regionMatchesImpl(0, this, index, other.length, ignoreCase))
                return index
        }
    }

    return -1
}

/**
 * Compares [length] chars of this sequence from [thisOffset] with [other] from [otherOffset].
 */
public fun CharSequence.regionMatchesImpl(thisOffset: Int, other: CharSequence, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    // A negative offset or a region running past either end is a non-match, so the loop never
    // indexes out of bounds. A zero length inside bounds matches.
    if ((otherOffset < 0) || (thisOffset < 0) || (thisOffset > this.length - length) || (otherOffset > other.length - length)) {
        return false
    }

    for (index in 0 until length) {
        if (!this[thisOffset + index].equals(other[otherOffset + index], ignoreCase))
            return false
    }

    return true
}
