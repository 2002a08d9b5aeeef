/*
 * Builds typed NUIRecipe values from a recipe's title, code and meta map. Each factory reads only
 * the meta keys it needs, through text, which turns a missing or null value into an empty string.
 * Some factories also keep the whole meta as a JSON string.
 */
package com.callalin.platform.ui.plate.model

import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * Recipes whose fields come from the recipe's meta. A missing meta value leaves the field empty.
 */
internal fun Map<String, Any?>.toJsonString(): String = NXPJsonUtil.toJsonString(this) ?: "{}"

/**
 * Any non-null value is turned into text; for example, the number 5 becomes "5".
 */
private fun Map<String, Any?>.text(key: String): String = this[key]?.toString() ?: ""

internal object GameInfoFactory {
    /** meta "rating": one of GameRating's names (any case); anything else counts as ALL. */
    fun create(title: String, meta: Map<String, Any?>, code: String): NUIRecipe.GameInfo {
        // The match ignores case, and an empty or unknown rating falls back to ALL; the full meta
        // is also kept as JSON.
        val rating = NUIRecipe.GameRating.entries.find { it.name.equals(meta.text("rating"), true) }
            ?: NUIRecipe.GameRating.ALL
        return NUIRecipe.GameInfo(title, meta.toJsonString(), rating, code)
    }
}

internal object UrlRecipeFactory {
    /** meta "url" and "icon" (a UrlIconType name; anything else counts as LINK). */
    fun create(type: String, title: String, meta: Map<String, Any?>, code: String): NUIRecipe {
        val url = meta.text("url")
        val icon = NUIRecipe.UrlIconType.entries.find { it.name.equals(meta.text("icon"), true) }
            ?: NUIRecipe.UrlIconType.LINK
        // The type picks the class, so the same url and icon feed three kinds of recipe.
        return when (type) {
            NUIRecipeConstants.URL_EXTERNAL.type -> NUIRecipe.UrlExternal(title, url, icon, code)
            NUIRecipeConstants.URL_BYPASS_AUTH.type -> NUIRecipe.UrlBypass(title, url, icon, code)
            else -> NUIRecipe.Url(title, url, icon, code)
        }
    }
}

internal object PushSettingFactory {
    fun create(title: String, meta: Map<String, Any?>, code: String): NUIRecipe.PushSetting =
        NUIRecipe.PushSetting(
            title, meta.text("push_label"), meta.text("sms_label"), meta.text("night_push_label"),
            meta.text("email_label"), code
        )
}

internal object CommunityFactory {
    /** Null meta values are dropped; the others are passed on as strings. */
    fun create(title: String, meta: Map<String, Any?>, code: String): NUIRecipe.Community =
        NUIRecipe.Community(title, meta.filterValues { it != null }.mapValues { it.value.toString() }, code)
}

internal object UserConsentListFactory {
    fun create(title: String, meta: Map<String, Any?>, code: String): NUIRecipe.UserConsentList =
        NUIRecipe.UserConsentList(title, if (meta.isEmpty()) "" else meta.toJsonString(), code)
}

internal object NexonOpenApiFactory {
    fun create(title: String, meta: Map<String, Any?>, code: String): NUIRecipe.NexonOpenAPIPolicy =
        NUIRecipe.NexonOpenAPIPolicy(title, meta.text("open_api_label"), code)
}
