/*
 * Holds one optional video URL, which Gson reads from the JSON key named by
 * ModelsFieldsNames.IFUNNY_VIDEO and exposes through a getter that may return null.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Integrations {
    public static final int $stable = 0;
    @SerializedName(ModelsFieldsNames.IFUNNY_VIDEO)
    @Nullable
    private final String ifunnyVideoUrl;

    public Integrations(@Nullable String ifunnyVideoUrl) {
        this.ifunnyVideoUrl = ifunnyVideoUrl;
    }

    @Nullable
    public final String getIfunnyVideoUrl() {
        return this.ifunnyVideoUrl;
    }
}
