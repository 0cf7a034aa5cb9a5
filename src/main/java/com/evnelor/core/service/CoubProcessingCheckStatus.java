/*
 * Holds the single done flag that the checkCoubProcessing reply is mapped into.
 */
package com.evnelor.core.service;

public final class CoubProcessingCheckStatus {
    public static final int $stable = 8;
    public boolean done;
}
