/*
 * Orders messages by createdAt in milliseconds, ascending; compareValues ranks a message with no
 * createdAt before any timed one.
 */
package app.messaging

import com.evnelor.messenger.viewObjects.MessageViewObject

class ChatMessageTimeComparator : Comparator<MessageViewObject> {
    override fun compare(
        o1: MessageViewObject,
        o2: MessageViewObject
    ): Int {
        return compareValues(o1.createdAt?.time, o2.createdAt?.time)
    }
}
