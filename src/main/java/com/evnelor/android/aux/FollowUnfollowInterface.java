/*
 * Declares one no-argument callback, toggleFollow, for an implementer to supply.
 */
package com.evnelor.android.aux;

public interface FollowUnfollowInterface {
    public void toggleFollow();
}
