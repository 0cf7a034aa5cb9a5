/*
 * Lets an implementer keep a set of decorators, where adding the same one twice stores it once.
 */
package app.ui.community

import decoration.Decorator
import java.util.HashSet

interface DecoratorHost {
    val decorators: HashSet<Decorator>
    fun addDecorator(decorator: Decorator) {
        decorators.add(decorator)
    }
    fun removeDecorator(decorator: Decorator) {
        decorators.remove(decorator)
    }
}
