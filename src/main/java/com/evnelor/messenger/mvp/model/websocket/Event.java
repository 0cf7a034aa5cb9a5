package com.evnelor.messenger.mvp.model.websocket;

import ko.a_2;
import ko.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * Constant names stay lowercase, so name() gives exactly these strings. Renaming a constant
 * changes that string.
 */
public enum Event {
  new_message,
  message_destroyed,
  new_join_request;

  @NotNull
  public static a_2 getEntries() {
    return entries;
  }

  /**
   * Built once at class load from values(), which lists the constants in declaration order.
   */
  private static final a_2 entries = b_2.a(values());
}
