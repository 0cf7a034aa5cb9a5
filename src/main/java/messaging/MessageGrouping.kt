package messaging

/**
 * Consecutive messages of one author are shown as one block while each follows the previous one
 * within this interval.
 */
object MessageGrouping {
    const val intervalMillis: Long = 5 * 60 * 1000L
}
