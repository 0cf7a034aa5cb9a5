/*
 * Holds an error handler lambda that takes any Throwable and does nothing.
 */
package app.chat

object ErrorIgnorer {

    val ErrorIgnorer = {it: Throwable ->

    }
}
