/*
 * Declares an empty final class with no fields or methods.
 */
package com.evnelor.core.model;

public final class FeaturesStory {
}
