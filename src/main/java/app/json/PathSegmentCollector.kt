/*
 * Flattens a scope stack, kept as three parallel arrays, into a list of path segments that mixes
 * Int indices and String names.
 */
package app.json

object PathSegmentCollector {

    fun collectPathSegments(
        count: Int,
        stack: IntArray,
        pathNames: Array<String?>,
        pathIndices: IntArray
    ): List<Any> {
        val pathSegments = ArrayList<Any>()

        // Only the first count entries are read. Array scopes add their Int from pathIndices,
        // document or name scopes add their name when it is non-null, and any other code adds
        // nothing. For example, stack [3, 1], pathNames ["data", null] and pathIndices [0, 2] give
        // ["data", 2].
        for (index in 0 until count) {
            when (stack[index]) {
                NON_EMPTY_ARRAY_INDEX, EMPTY_ARRAY_INDEX -> {
                    pathSegments += pathIndices[index]
                }

                EMPTY_DOCUMENT_INDEX,
                NONEMPTY_DOCUMENT_INDEX,
                DANGLING_NAME_INDEX -> {
                    pathNames[index]?.let(pathSegments::add)
                }
            }
        }

        return pathSegments
    }

    private const val EMPTY_ARRAY_INDEX = 1
    private const val NON_EMPTY_ARRAY_INDEX = 2
    private const val EMPTY_DOCUMENT_INDEX = 3
    private const val NONEMPTY_DOCUMENT_INDEX = 4
    private const val DANGLING_NAME_INDEX = 5
}
