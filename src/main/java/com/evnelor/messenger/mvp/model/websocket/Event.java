/*
 * Lists three websocket event kinds; getEntries returns them as Kotlin EnumEntries, built once
 * from values() in declaration order.
 */
package com.evnelor.messenger.mvp.model.websocket;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Event {
  new_message,
  message_destroyed,
  new_join_request;

  @NotNull
  public static EnumEntries getEntries() {
    return entries;
  }

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
