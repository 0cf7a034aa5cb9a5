/*
 * ViewModel-scope component type carrying Hilt's entry point for ViewModel factories.
 */
package app.di2;

public abstract class ProviderComponentBase implements
        dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
