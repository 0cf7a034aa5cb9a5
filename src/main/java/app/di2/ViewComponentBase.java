/*
 * View-with-fragment scope component type with no entry points of its own.
 */
package app.di2;

public abstract class ViewComponentBase implements
        dagger.hilt.android.components.ViewWithFragmentComponent,
        dagger.hilt.internal.GeneratedComponent {
}
