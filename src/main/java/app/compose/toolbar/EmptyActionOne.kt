/*
 * A do-nothing click handler, the default for the toolbar's start icon.
 */
package app.compose.toolbar

public object EmptyActionOne : Function0<Unit> {
  override fun invoke() {
  }
}
