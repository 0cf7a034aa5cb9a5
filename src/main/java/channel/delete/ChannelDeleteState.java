/*
 * Immutable UI state holding a single loading flag, with equality and hash code based only on that
 * flag.
 */
package channel.delete;

import app.fragment.flow.UiState;

public final class ChannelDeleteState implements UiState {
    public final boolean isLoading;

    public ChannelDeleteState(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Ignores the current value and returns a new state with the given flag; e.g. copy(true) on a
     * non-loading state gives one equal to new ChannelDeleteState(true).
     */
    public final ChannelDeleteState copy(boolean isLoading) {
        return new ChannelDeleteState(isLoading);
    }

    public final boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChannelDeleteState)) return false;
        ChannelDeleteState that = (ChannelDeleteState) o;
        return isLoading == that.isLoading;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(isLoading);
    }

    @Override
    public String toString() {
        return "ChannelDeleteState(isLoading=" + isLoading + ")";
    }
}
