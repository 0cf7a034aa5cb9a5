/*
 * Describes one promotional item shown as a popup or a banner according to its Kind, with an
 * action label and URL, an image URL and a start and end date. Fields are set once in the
 * constructor and read through getters. equals, hashCode and toString all cover the same seven
 * fields.
 */
package com.evnelor.core.entities;

import java.util.Date;

import unnamed.Intrinsics;

public final class MobileBanner {
    public final String actionText;
    public final String actionUrl;
    public final int bannerId;
    public final Date endDate;
    public final String imageUrl;
    public final Date startDate;
    public final Kind kind;

    /**
     * Stores each argument as given, including the Date references. It does no null checks and
     * does not check that startDate comes before endDate.
     */
    public MobileBanner(int id, Kind kind, String actionText, String actionUrl, Date startDate, Date endDate, String imageUrl) {
        this.bannerId = id;
        this.kind = kind;
        this.actionText = actionText;
        this.actionUrl = actionUrl;
        this.startDate = startDate;
        this.endDate = endDate;
        this.imageUrl = imageUrl;
    }

    public final int getBannerId() {
        return this.bannerId;
    }

    public final Kind getKind() {
        return this.kind;
    }

    public final Date getEndDate() {
        return this.endDate;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getActionText() {
        return this.actionText;
    }

    public final String getActionUrl() {
        return this.actionUrl;
    }

    public final Date getStartDate() {
        return this.startDate;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the other object is the same reference, or a MobileBanner that matches on id,
        // kind, both action fields, both dates and the image URL. Any mismatch returns false.
        if (this != obj && ((!(obj instanceof MobileBanner) || this.bannerId != ((MobileBanner) obj).bannerId || !Intrinsics.areEqual(this.kind, ((MobileBanner) obj).kind) || !Intrinsics.areEqual(this.actionText, ((MobileBanner) obj).actionText) || !Intrinsics.areEqual(this.actionUrl, ((MobileBanner) obj).actionUrl) || !Intrinsics.areEqual(this.startDate, ((MobileBanner) obj).startDate) || !Intrinsics.areEqual(this.endDate, ((MobileBanner) obj).endDate) || !Intrinsics.areEqual(this.imageUrl, ((MobileBanner) obj).imageUrl)))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in constructor order with multiplier 31, and null fields add 0. For
        // example, id 1 with every other field null gives 31^6 = 887503681.
        int id = this.bannerId;
        Kind kind = this.kind;
        int kindHash = kind != null ? kind.hashCode() : 0;
        String actionText = this.actionText;
        int actionTextHash = actionText != null ? actionText.hashCode() : 0;
        String actionUrl = this.actionUrl;
        int actionUrlHash = actionUrl != null ? actionUrl.hashCode() : 0;
        Date startDate = this.startDate;
        int startDateHash = startDate != null ? startDate.hashCode() : 0;
        Date endDate = this.endDate;
        int endDateHash = endDate != null ? endDate.hashCode() : 0;
        String imageUrl = this.imageUrl;
        int imageUrlHash = imageUrl != null ? imageUrl.hashCode() : 0;
        return (((((((((((id * 31) + kindHash) * 31) + actionTextHash) * 31) + actionUrlHash) * 31) + startDateHash) * 31) + endDateHash) * 31) + imageUrlHash;
    }

    @Override
    public String toString() {
        // Prints bannerId under the label id.
        return "MobileBanner(id=" + this.bannerId + ", kind=" + this.kind + ", actionText=" + this.actionText + ", actionUrl=" + this.actionUrl + ", startDate=" + this.startDate + ", endDate=" + this.endDate + ", imageUrl=" + this.imageUrl + ')';
    }

    /**
     * Sets how the item is presented; equals and hashCode include it.
     */
    public enum Kind {
        Popup,
        Banner
    }
}
