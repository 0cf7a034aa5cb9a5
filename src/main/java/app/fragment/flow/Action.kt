package app.fragment.flow

/**
 * Something a host may intercept (ViewModelHost.shouldIntercept); an error carries its throwable.
 */
interface Action {
    val throwable: Throwable?
}
