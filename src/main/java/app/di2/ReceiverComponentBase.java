package app.di2;

/**
 * Carries the injectors of the views that inject themselves: BkgCoubContainer and the DraviZa
 * widgets.
 */
public abstract class ReceiverComponentBase implements
        app.base.BkgCoubContainerInjector,
        app.draviza.DraviZaImageButtonInjector,
        app.draviza.DraviZaImageViewInjector,
        app.draviza.DraviZaMaterialButtonInjector,
        app.draviza.DraviZaTextViewInjector,
        dagger.hilt.android.components.ViewComponent,
        dagger.hilt.internal.GeneratedComponent {
}
