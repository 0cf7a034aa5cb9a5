/*
 * Holds a list of tags as its single public field.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.TagVO;

import java.util.List;

public final class TagsPage_Related {
    public List<? extends TagVO> tags;
}
