/*
 * Entry point for turning a Throwable into a formatted trace string and for logging through
 * TraceCore.
 */
package app.diagnostics;

import app.trace.ClassFinder;
import app.trace.PackageFinder;
import app.trace.ThrowableWrapper;
import app.trace.TraceCore;

public abstract class Diagnostics {
    /**
     * Mutable static hooks read by DefaultFrameFormatter.describeLoader. Replacing them changes
     * how loader details are found.
     */
    public static PackageFinder packageFinder = new DefaultPackageFinder();
    public static ClassFinder classFinder = new DefaultClassFinder();

    static {
        // Runs once when the class is first initialized, so the first use of Diagnostics installs
        // the frame formatter.
        TraceCore.setFrameFormatter(new DefaultFrameFormatter());
    }

    public static String getStackTraceString(Throwable throwable) {
        return TraceCore.formatThrowable(new ThrowableWrapper(throwable));
    }

    public static void log(String str) {
        TraceCore.log(str);
    }
}
