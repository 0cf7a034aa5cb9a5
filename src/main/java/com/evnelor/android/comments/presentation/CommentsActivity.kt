/*
 * Hosts a comments fragment for the entity given by intent extras, adding it into the container on
 * first creation only.
 */
package com.evnelor.android.comments.presentation

import android.os.Bundle
import comments.BaseCommentsActivity
import app.comments.EntityType
import app.resources2.LayoutIds
import app.resources2.ViewIds

/**
 * An activity that displays comments for a specific entity.
 */
class CommentsActivity : BaseCommentsActivity(LayoutIds.layout_container) {
    companion object

    private val entityId: Int by lazy {
        intent.getIntExtra("extra_entity_id", -1)
    }

    /**
     * A missing extra, or one that isn't an EntityType, falls back to COUB.
     */
    private val entityType: EntityType by lazy {
        intent.getSerializableExtra("extra_entity_type") as? EntityType ?: EntityType.COUB
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the existing fragment, so adding again would
        // duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(ViewIds.container, CommentsFragment.newInstance(entityId, entityType))
                .commit()
        }
    }
}
