/*
 * Builds JSON log events for a displayed plate and passes each serialized string to the subclass's
 * send. init must run before any event, because it fills the lateinit baseMap with a content
 * session ID, the group and the plate title. Each event copies that map, adds an action value (and
 * the recipe code and name for clicks), then serializes it. If serialization returns null, the
 * event is dropped without calling send.
 */
package com.callalin.platform.ui.plate

import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXCrypto.NXCrypto
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.plate.model.NUIPlate
import com.callalin.platform.ui.plate.model.NUIRecipe

/**
 * NUIBasePlate 로깅
 */
abstract class NUIBasePlateLogger {

    companion object {
        private const val KEY_SESSION_ID = "contentsessionid"
        private const val KEY_PLATE_GROUP = "group"
        private const val KEY_PLATE_TITLE = "title"
        private const val KEY_PLATE_ACTION = "action"
        private const val KEY_RECIPE_CODE = "recipe"
        private const val KEY_RECIPE_TITLE = "recipename"

        /**
         * The click action value is the same string as the recipe-code key name.
         */
        private const val VALUE_ACTION_CLICK = "recipe"
        private const val VALUE_ACTION_DISMISS = "baseplateclosed"
        private const val VALUE_ACTION_DISPLAY = "baseplateopened"
    }

    private lateinit var baseMap: Map<String, String>

    internal fun init(group: Int, plate: NUIPlate) {
        // Hashes the user ID followed by the current millis with SHA-512; with no session the
        // input is the timestamp alone.
        val contentSessionID = NXCrypto.sha512(("" + (NXToySessionManager.getInstance().session?.userId ?: "") + System.currentTimeMillis()).toByteArray())
        baseMap = mapOf(
            KEY_SESSION_ID to contentSessionID,
            KEY_PLATE_GROUP to group.toString(),
            KEY_PLATE_TITLE to plate.title,
        )
    }

    internal fun onDismiss() {
        // Copying keeps baseMap unchanged, so one event's fields never leak into the next.
        NXPJsonUtil.toJsonString(baseMap
            .toMutableMap()
            .apply {
                put(KEY_PLATE_ACTION, VALUE_ACTION_DISMISS)
            }
        )?.let {
            send(it)
        }
    }

    internal fun onDisplay() {
        NXPJsonUtil.toJsonString(baseMap
            .toMutableMap()
            .apply {
                put(KEY_PLATE_ACTION, VALUE_ACTION_DISPLAY)
            }
        )?.let {
            send(it)
        }
    }

    fun onRecipeClick(recipe: NUIRecipe) {
        NXPJsonUtil.toJsonString(baseMap
            .toMutableMap()
            .apply {
                put(KEY_RECIPE_CODE, recipe.code)
                put(KEY_RECIPE_TITLE, recipe.title)
                put(KEY_PLATE_ACTION, VALUE_ACTION_CLICK)
            }
        )?.let {
            send(it)
        }
    }

    /**
     * Receives one serialized JSON event per call; delivery is up to the subclass.
     */
    abstract fun send(log: String)
}
