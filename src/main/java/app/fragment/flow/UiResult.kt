/*
 * Result events that carry any nullable value; EventDispatcher never shows them.
 */
package app.fragment.flow

sealed class UiResult : UiEvent {
    class Success(val value: Any?) : UiResult()

    class Value(val value: Any?) : UiResult()
}
