/*
 * Anything that exposes an id of type T; ChannelDescription implements it with Integer.
 */
package com.evnelor.core.model;

public interface EntityWithId<T> {
  T getId();
}
