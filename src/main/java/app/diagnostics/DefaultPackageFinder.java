/*
 * Maps a class name to its Package through TraceCore.getPackageName and Package.getPackage, and
 * returns whatever that lookup yields.
 */
package app.diagnostics;

import app.trace.PackageFinder;
import app.trace.TraceCore;

public class DefaultPackageFinder implements PackageFinder {
    @Override
    public Package findPackage(ClassLoader classLoader, String str) {
        return Package.getPackage(TraceCore.getPackageName(str));
    }
}
