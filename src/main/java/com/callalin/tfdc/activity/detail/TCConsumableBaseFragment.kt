/*
 * Fixes the order in which a consumable screen builds itself: view types first, then views, then
 * saved state. Subclasses supply the category and tag and override the empty hooks they need.
 */
package com.callalin.tfdc.activity.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.callalin.tfdc.activity.base.TCCacheActivity

/**
 * Base of the consumable screens (TCConsumableActivity): the screen names its category and item tag, builds its
 * views once the binding is shown, and keeps its state across recreation through [saveState]/[restoreState].
 */
abstract class TCConsumableBaseFragment<B : ViewBinding>(factory: (LayoutInflater, ViewGroup?, Boolean) -> B) :
    TCCacheActivity<B>(factory) {

    companion object {
        /**
         * The descendant (character) whose consumables the screen was opened from.
         */
        const val EXTRA_CHARACTER_NAME = "extra_character_name"
    }

    /**
     * Each screen must name its category; there is no default.
     */
    abstract fun getCategoryName(): String

    abstract fun getItemTag(): String

    /**
     * A reply of the app API carried [code].
     */
    open fun onServerResponseCode(code: Int) {
    }

    open fun setupViewTypes() {
    }

    open fun setupViews(savedInstanceState: Bundle?) {
    }

    open fun restoreState(savedInstanceState: Bundle) {
    }

    open fun saveState(outState: Bundle) {
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        setupViewTypes()
        setupViews(savedInstanceState)
        // Restored only on recreation, and only after the views exist, so restoreState can write
        // into them.
        savedInstanceState?.let { restoreState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super runs first, then the subclass keys are added to the same bundle.
        super.onSaveInstanceState(outState)
        saveState(outState)
    }
}
