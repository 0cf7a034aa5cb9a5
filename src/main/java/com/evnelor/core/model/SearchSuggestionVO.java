/*
 * Holds the search-suggestion lists that Gson reads from the tags, channels, tracks and artists
 * keys, plus a celebrity list that has no annotation.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SearchSuggestionVO {
    public static final int $stable = 8;
    @SerializedName(ModelsFieldsNames.TAGS)
    @Nullable
    private final List<TagVO> tags;
    @SerializedName(ModelsFieldsNames.CHANNELS)
    @Nullable
    private final List<ChannelBaseVO> channels;
    @SerializedName(ModelsFieldsNames.TRACKS)
    @Nullable
    private final List<MusicVO> tracks;
    @SerializedName(ModelsFieldsNames.ARTISTS)
    @Nullable
    private final List<ArtistSearchSuggestionVO> artists;
    @Nullable
    private final List<String> celebrity;

    /**
     * The lists are stored as passed, without copying, so later changes to a caller's list show
     * through the getters; the wildcard lists are cast unchecked.
     */
    public SearchSuggestionVO(@Nullable List<? extends TagVO> tags, @Nullable List<? extends ChannelBaseVO> channels, @Nullable List<MusicVO> tracks, @Nullable List<ArtistSearchSuggestionVO> artists, @Nullable List<String> celebrity) {
        this.tags = (List<TagVO>) tags;
        this.channels = (List<ChannelBaseVO>) channels;
        this.tracks = tracks;
        this.artists = artists;
        this.celebrity = celebrity;
    }

    @Nullable
    public final List<TagVO> getTags() {
        return this.tags;
    }

    @Nullable
    public final List<ChannelBaseVO> getChannels() {
        return this.channels;
    }

    @Nullable
    public final List<MusicVO> getTracks() {
        return this.tracks;
    }

    @Nullable
    public final List<ArtistSearchSuggestionVO> getArtists() {
        return this.artists;
    }

    @Nullable
    public final List<String> getCelebrity() {
        return this.celebrity;
    }
}
