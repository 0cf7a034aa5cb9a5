/*
 * Holds a nullable list of tags with no paging fields.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.TagVO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class TagsPage {
    @Nullable
    public List<? extends TagVO> tags;
}
