package com.evnelor.core.background;

/**
 * Adds nothing to BackgroundTask. Subclasses still supply getResult, execute and onCancel.
 */
public abstract class BasicTask extends BackgroundTask {
}
