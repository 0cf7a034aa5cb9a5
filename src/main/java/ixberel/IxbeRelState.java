/*
 * Holds four immutable values, three ints and a boolean, as a UI state with value semantics.
 * equals, hashCode and toString all cover the same four fields, so two instances built from equal
 * arguments compare equal and hash alike. copy builds a fresh instance from a full set of
 * arguments, and copy$default uses a bit mask to keep chosen fields from an existing instance.
 */
package ixberel;

import app.fragment.flow.UiState;

public final class IxbeRelState implements UiState {
    public final int descriptionStringRes;
    public final int buttonStringRes;
    public final boolean isProgressBarVisible;
    public final int appealButtonVisibility;

    public IxbeRelState(int descriptionStringRes,
                                int buttonStringRes,
                                boolean isProgressBarVisible,
                                int appealButtonVisibility) {
        this.descriptionStringRes = descriptionStringRes;
        this.buttonStringRes = buttonStringRes;
        this.isProgressBarVisible = isProgressBarVisible;
        this.appealButtonVisibility = appealButtonVisibility;
    }

    /**
     * Always returns a new instance and leaves this one unchanged, because every field is final.
     */
    public final IxbeRelState copy(int descriptionStringRes, int buttonStringRes, boolean isProgressBarVisible, int appealButtonVisibility) {
        return new IxbeRelState(descriptionStringRes, buttonStringRes, isProgressBarVisible, appealButtonVisibility);
    }

    public final int getAppealButtonVisibility() {
        return this.appealButtonVisibility;
    }

    public final int getButtonStringRes() {
        return this.buttonStringRes;
    }

    public final int getDescriptionStringRes() {
        return this.descriptionStringRes;
    }

    public final boolean isProgressBarVisible() {
        return this.isProgressBarVisible;
    }

    /**
     * True for the same object, or for another IxbeRelState whose four fields all match; null or
     * any other type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof IxbeRelState) {
                IxbeRelState ixbeRelState = (IxbeRelState) obj;
                if (this.descriptionStringRes != ixbeRelState.descriptionStringRes) {
                    return false;
                }
                if (this.buttonStringRes != ixbeRelState.buttonStringRes) {
                    return false;
                }
                if (this.isProgressBarVisible != ixbeRelState.isProgressBarVisible) {
                    return false;
                }
                if (this.appealButtonVisibility != ixbeRelState.appealButtonVisibility) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, so it agrees with equals; e.g. 1,
     * 2, false, 3 gives ((1*31+2)*31+1237)*31+3 = 70063, since Boolean.hashCode(false) is 1237.
     */
    @Override
    public int hashCode() {
        int descriptionHash = Integer.hashCode(this.descriptionStringRes) * 31;
        int buttonHash = Integer.hashCode(this.buttonStringRes);
        int progressHash = Boolean.hashCode(this.isProgressBarVisible);
        return ((((descriptionHash + buttonHash) * 31) + progressHash) * 31) + Integer.hashCode(this.appealButtonVisibility);
    }

    @Override
    public String toString() {
        return "IxbeRelState(descriptionStringRes=" + this.descriptionStringRes + ", buttonStringRes=" + this.buttonStringRes + ", isProgressBarVisible=" + this.isProgressBarVisible + ", appealButtonVisibility=" + this.appealButtonVisibility + ")";
    }

    /**
     * Each set bit in mask keeps that field from ixbeRelState instead of the passed argument: 1
     * description, 2 button, 4 progress flag, 8 appeal visibility. marker is never read. E.g. mask
     * 13 (1+4+8) takes only buttonStringRes from the arguments.
     */
    public static final IxbeRelState copy$default(IxbeRelState ixbeRelState, int descriptionStringRes, int buttonStringRes, boolean isProgressBarVisible, int appealButtonVisibility, int mask, Object marker) {
        if ((mask & 1) != 0) {
            descriptionStringRes = ixbeRelState.descriptionStringRes;
        }
        if ((mask & 2) != 0) {
            buttonStringRes = ixbeRelState.buttonStringRes;
        }
        if ((mask & 4) != 0) {
            isProgressBarVisible = ixbeRelState.isProgressBarVisible;
        }
        if ((mask & 8) != 0) {
            appealButtonVisibility = ixbeRelState.appealButtonVisibility;
        }
        return ixbeRelState.copy(descriptionStringRes, buttonStringRes, isProgressBarVisible, appealButtonVisibility);
    }
}
