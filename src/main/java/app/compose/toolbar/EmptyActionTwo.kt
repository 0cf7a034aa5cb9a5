/*
 * A do-nothing click handler, the default for the toolbar's end icon.
 */
package app.compose.toolbar

public object EmptyActionTwo : Function0<Unit> {
  override fun invoke() {
  }
}
