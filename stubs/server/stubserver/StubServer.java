/*
 * Stand-in for the app's own back end (its REST API .../api/v2/, its GraphQL endpoints and the
 * gateway paths), which can't be had. Runs on 127.0.0.1 inside the test JVM and the start command,
 * holds its state in memory (loaded from stubs/data/seed.json) and answers from that state: reads
 * come from it, writes change it.
 *
 * Use: String base = StubServer.start();  // starts once per class loader, resets the state to the
 * seed on every call, sets the system property evnelor.server (read by UrlProvider) to base.
 *
 * Areas: every class in the package stubserver.areas that implements Area is found on start and
 * registers its own REST routes and GraphQL operations (see Area and Routes).
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServer {

    /** The one setting the app reads for its back end's address (UrlProvider.SERVER). */
    public static final String PROPERTY = "evnelor.server";

    private static StubServer instance;

    private final MockWebServer server = new MockWebServer();
    private final String baseUrl;
    private volatile Routes routes;

    private StubServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return routes.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
    }

    /**
     * Starts the server (once), loads the seed into a fresh state, points the app at it through the
     * system property evnelor.server and returns the base URL, e.g. "http://127.0.0.1:40123/".
     * Call it before the app's first request (UrlProvider reads the property once).
     */
    public static synchronized String start() {
        try {
            if (instance == null) {
                instance = new StubServer();
            }
            instance.reset();
            System.setProperty(PROPERTY, instance.baseUrl);
            return instance.baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The running server; start() must have run. */
    public static synchronized StubServer get() {
        if (instance == null) {
            throw new IllegalStateException("StubServer.start() has not run");
        }
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The server's state, for a test to check what the server now holds. */
    public State state() {
        return routes.state;
    }

    public void stop() throws IOException {
        synchronized (StubServer.class) {
            server.shutdown();
            instance = null;
        }
    }

    private void reset() {
        State state = State.fromSeed(baseUrl);
        Routes fresh = new Routes(state);
        for (Area area : findAreas()) {
            area.register(fresh);
        }
        routes = fresh;
    }

    /** Every concrete class of stubserver.areas that implements Area, in name order. */
    private static List<Area> findAreas() {
        String pkg = "stubserver/areas/";
        java.util.SortedSet<String> names = new java.util.TreeSet<>();
        try {
            Enumeration<URL> dirs = StubServer.class.getClassLoader().getResources(pkg);
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String name = e.nextElement().getName();
                            if (name.startsWith(pkg) && name.indexOf('/', pkg.length()) < 0) {
                                names.add(name.substring(pkg.length()));
                            }
                        }
                    }
                } else {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) {
                        for (String f : files) {
                            names.add(f);
                        }
                    }
                }
            }
            List<Area> areas = new ArrayList<>();
            for (String file : names) {
                if (!file.endsWith(".class") || file.contains("$")) {
                    continue;
                }
                Class<?> c = Class.forName("stubserver.areas." + file.substring(0, file.length() - 6), true,
                        StubServer.class.getClassLoader());
                if (Area.class.isAssignableFrom(c) && !c.isInterface()
                        && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                    areas.add((Area) c.getDeclaredConstructor().newInstance());
                }
            }
            if (areas.isEmpty()) {
                throw new IllegalStateException("no areas found under " + pkg);
            }
            return areas;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("could not load the server's areas", e);
        }
    }
}
