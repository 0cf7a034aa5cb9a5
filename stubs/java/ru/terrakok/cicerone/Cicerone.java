// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry serves: a small working
// replacement of the members the app calls. Own code, not the library's.
package ru.terrakok.cicerone;

/** Holds one router and the holder its navigator is set on; commands reach the navigator set there. */
public class Cicerone<T extends Router> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.getCommandBuffer();
    }

    public T getRouter() {
        return router;
    }
}
