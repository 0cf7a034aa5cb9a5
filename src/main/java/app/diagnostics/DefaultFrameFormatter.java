/*
 * Renders one stack frame as text such as Class.method(File:line), with labels for native or
 * source-less frames, and can append where the frame's class was loaded from. The loader lookup
 * uses the static finders in Diagnostics and the helpers in TraceCore.
 */
package app.diagnostics;

import app.trace.FrameFormatter;
import app.trace.TraceCore;

public class DefaultFrameFormatter implements FrameFormatter {
    @Override
    public String formatFrame(StackTraceElement stackTraceElement, boolean ignored, boolean includeLoaderInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(stackTraceElement.getClassName());
        sb.append(".");
        sb.append(stackTraceElement.getMethodName());
        // A native frame gets a fixed label and skips the file and line even if they are present.
        if (stackTraceElement.isNativeMethod()) {
            sb.append(nativeMethodLabel());
        } else if (stackTraceElement.getFileName() == null || stackTraceElement.getFileName().length() <= 0) {
            sb.append(unknownSourceLabel());
        } else {
            sb.append("(");
            sb.append(stackTraceElement.getFileName());
            // A negative line number means the line is unknown, so only the file is shown:
            // Foo.bar(Foo.java) rather than Foo.bar(Foo.java:42).
            if (stackTraceElement.getLineNumber() >= 0) {
                sb.append(":");
                sb.append(stackTraceElement.getLineNumber());
            }
            sb.append(")");
        }
        if (includeLoaderInfo) {
            sb.append(describeLoader(stackTraceElement));
        }
        return sb.toString();
    }

    @Override
    public String getHeaderPrefix(StackTraceElement stackTraceElement) {
        // No prefix is added before header lines.
        return "";
    }

    @Override
    public String describeLoader(StackTraceElement stackTraceElement) {
        StringBuilder sb = new StringBuilder();
        String className = stackTraceElement.getClassName();
        // If the class cannot be found, this returns an empty string and the frame prints with no
        // loader suffix.
        Class cls = Diagnostics.classFinder.findClass(className);
        if (cls != null) {
            sb.append(TraceCore.formatLoaderInfo(TraceCore.getLocation(cls), TraceCore.getPackageInfo(Diagnostics.packageFinder, cls, TraceCore.getPackageName(className))));
        }
        return sb.toString();
    }

    public String nativeMethodLabel() {
        return "(Native Method)";
    }

    public String unknownSourceLabel() {
        return "(Unknown Source)";
    }
}
