/*
 * Resolves a class name to a Class for stack-trace diagnostics, falling through several loaders
 * and returning null when none of them can load it.
 */
package app.diagnostics;

import app.trace.ClassFinder;

public class DefaultClassFinder implements ClassFinder {
    /* Tries the context class loader, then the system class loader, then Class.forName. */
    @Override
    public Class findClass(String className) {
        try {
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            // A thread may have no context loader set; in that case the search goes straight on to
            // the system loader.
            if (contextClassLoader != null) {
                return contextClassLoader.loadClass(className);
            }
        } catch (ClassNotFoundException | SecurityException e) {
        }
        // Failures here are swallowed, including Errors raised while the system loader is being
        // set up, so the last fallback still runs.
        try {
            ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
            if (systemClassLoader != null) {
                return systemClassLoader.loadClass(className);
            }
        } catch (ClassNotFoundException | SecurityException | IllegalStateException | Error e) {
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            // DefaultFrameFormatter.describeLoader treats null as "no loader details" and appends
            // nothing.
            return null;
        }
    }
}
