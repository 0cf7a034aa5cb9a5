// Stand-in for ok2curl (not served): where the curl lines go.
package com.moczul.ok2curl.logger;

public interface Logger {
    void log(String message);
}
