/*
 * Status response that carries only the status string held by Status.
 */
package com.evnelor.core.responses;

import unnamed.xz1;

public final class SimpleStatus extends Status {
    public SimpleStatus(String str) {
        super(str);
        xz1.b(str, "status");
    }
}
