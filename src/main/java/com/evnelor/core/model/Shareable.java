package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base for models with a title read from the "title" key.
 */
public abstract class Shareable {

    @SerializedName(ModelsFieldsNames.TITLE)
    public String title;

    /**
     * Falls back to Object's class-and-hash string when the title is null.
     */
    @Override
    public String toString() {
        return title != null ? title : super.toString();
    }
}
