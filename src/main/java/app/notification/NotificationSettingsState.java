package app.notification;

import app.fragment.flow.UiState;

/**
 * Immutable UI state for the comment and reply toggles. Each toggle has a checked value and an
 * in-progress flag.
 */
public final class NotificationSettingsState implements UiState {
    public final boolean isCommentChecked;
    public final boolean isCommentProgress;
    public final boolean isRepliesChecked;
    public final boolean isRepliesProgress;

    public NotificationSettingsState(boolean isCommentChecked,
                                     boolean isCommentProgress,
                                     boolean isRepliesChecked,
                                     boolean isRepliesProgress) {
        this.isCommentChecked = isCommentChecked;
        this.isCommentProgress = isCommentProgress;
        this.isRepliesChecked = isRepliesChecked;
        this.isRepliesProgress = isRepliesProgress;
    }

    // Each set bit in mask keeps the state's current value instead of the argument.
    public static NotificationSettingsState copy$default(NotificationSettingsState state, boolean isCommentChecked,
                                                         boolean isCommentProgress, boolean isRepliesChecked,
                                                         boolean isRepliesProgress, int mask, Object unused) {
        // Example: mask 5 (bits 1 and 4) keeps both checked values from state and takes both
        // progress flags from the arguments.
        return state.copy((mask & 1) != 0 ? state.isCommentChecked : isCommentChecked,
                (mask & 2) != 0 ? state.isCommentProgress : isCommentProgress,
                (mask & 4) != 0 ? state.isRepliesChecked : isRepliesChecked,
                (mask & 8) != 0 ? state.isRepliesProgress : isRepliesProgress);
    }

    public final NotificationSettingsState copy(boolean isCommentChecked, boolean isCommentProgress, boolean isRepliesChecked, boolean isRepliesProgress) {
        // Always builds a new instance, even when every value equals the current one.
        return new NotificationSettingsState(isCommentChecked, isCommentProgress, isRepliesChecked, isRepliesProgress);
    }

    public final boolean isCommentChecked() {
        return isCommentChecked;
    }

    public final boolean isCommentProgress() {
        return isCommentProgress;
    }

    public final boolean isRepliesChecked() {
        return isRepliesChecked;
    }

    public final boolean isRepliesProgress() {
        return isRepliesProgress;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationSettingsState)) {
            return false;
        }
        NotificationSettingsState state = (NotificationSettingsState) other;
        // All four fields take part, in the same order as hashCode; a new field must be added to
        // both.
        if (isCommentChecked != state.isCommentChecked) {
            return false;
        }
        if (isCommentProgress != state.isCommentProgress) {
            return false;
        }
        if (isRepliesChecked != state.isRepliesChecked) {
            return false;
        }
        return isRepliesProgress == state.isRepliesProgress;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. All false:
        // ((1237*31+1237)*31+1237)*31+1237 = 38079808.
        return ((Boolean.hashCode(isCommentChecked) * 31 + Boolean.hashCode(isCommentProgress)) * 31
                + Boolean.hashCode(isRepliesChecked)) * 31 + Boolean.hashCode(isRepliesProgress);
    }

    @Override
    public String toString() {
        return "NotificationSettingsState(isCommentChecked=" + isCommentChecked + ", isCommentProgress="
                + isCommentProgress + ", isRepliesChecked=" + isRepliesChecked + ", isRepliesProgress="
                + isRepliesProgress + ")";
    }
}
