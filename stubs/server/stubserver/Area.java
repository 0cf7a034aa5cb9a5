/*
 * Part of the stand-in for the app's back end (see StubServer). One area of the API: a class in
 * the package stubserver.areas that implements this interface is found on start and registers its
 * REST routes and GraphQL operations. Each area keeps to its own file; state shared by several
 * areas lives in State.
 */
package stubserver;

public interface Area {

    void register(Routes routes);
}
