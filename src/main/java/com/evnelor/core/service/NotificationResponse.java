/*
 * Holds one page of notifications on top of the shared paging fields, and exposes the same list
 * both as generic page data and through its own getter.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.NotificationVO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class NotificationResponse extends PagedData<NotificationVO> {

    @Nullable
    private List<? extends NotificationVO> notifications;

    @Nullable
    @Override
    public List<NotificationVO> getData() {
        // Casts the wildcard list to the element type and returns the stored reference, which is
        // null if never set.
        return (List<NotificationVO>) notifications;
    }

    @Nullable
    public final List<NotificationVO> getNotifications() {
        return (List<NotificationVO>) notifications;
    }

    public final void setNotifications(@Nullable List<? extends NotificationVO> notifications) {
        this.notifications = notifications;
    }
}
