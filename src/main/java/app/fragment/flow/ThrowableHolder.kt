/*
 * Carries one non-null throwable wherever an Action is expected.
 */
package app.fragment.flow

class ThrowableHolder(override val throwable: Throwable) : Action
