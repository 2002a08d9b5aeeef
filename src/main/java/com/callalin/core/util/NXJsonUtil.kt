/*
 * Converts between objects and JSON through Gson instances built once in private fields. Each
 * instance skips the fields Throwable declares, and they differ only in HTML escaping, pretty
 * printing and how nulls are written. Each writer picks one instance and returns null when Gson
 * throws. The readers parse with the non-escaping instance, and the per-key getters read from a
 * JsonObject produced by fromJsonString or elsewhere.
 */
package com.callalin.core.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * JSON conversion with Gson. Kotlin code reaches it as NXPJsonUtil.
 * fromObject throws on malformed JSON, as Gson does; the other readers don't throw.
 */
object NXJsonUtil {

    /**
     * Responses such as NXPError are Exceptions: the fields that Throwable declares are not JSON.
     */
    private val throwableFields = object : ExclusionStrategy {
        // Only fields declared by Throwable itself, such as its stack trace and cause, are
        // skipped; fields a subclass declares are still written.
        override fun shouldSkipField(f: FieldAttributes): Boolean = f.declaringClass == Throwable::class.java

        override fun shouldSkipClass(clazz: Class<*>): Boolean = false
    }

    /**
     * Leaves '<', '>', '=' and '&' as they are, so URLs and query strings stay readable.
     */
    private val gson: Gson = GsonBuilder().setExclusionStrategies(throwableFields).disableHtmlEscaping().create()

    private val defaultGson: Gson = GsonBuilder().setExclusionStrategies(throwableFields).create()

    private val prettyPrintingGson: Gson = GsonBuilder().setExclusionStrategies(throwableFields).disableHtmlEscaping().setPrettyPrinting().create()

    /**
     * Writes null fields as JSON null instead of leaving them out.
     */
    @JvmField
    val serializeNullsGson: Gson = GsonBuilder().setExclusionStrategies(throwableFields).disableHtmlEscaping().serializeNulls().create()

    /**
     * Null when the object can't be serialized.
     */
    @JvmStatic
    fun toJsonString(obj: Any?): String? = try {
        // A null obj gives the text "null", not a null result.
        gson.toJson(obj)
    } catch (e: Exception) {
        null
    }

    /**
     * Serializes with Gson's default settings, which escape HTML characters.
     */
    @JvmStatic
    fun toDefaultJsonString(obj: Any?): String? = try {
        defaultGson.toJson(obj)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun toPrettyPrintingJsonString(data: Any?): String? = try {
        prettyPrintingGson.toJson(data)
    } catch (e: Exception) {
        null
    }

    /**
     * A null or empty json gives null, as Gson does, even where T is not nullable.
     */
    @JvmStatic
    fun <T> fromObject(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromObject(json: String?, type: Type): T = gson.fromJson(json, type)

    @JvmStatic
    fun <T> fromObject(json: JsonElement?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    /**
     * The anonymous TypeToken subclass keeps the full generic type, such as List<NXToyTerm>, which
     * a Class cannot carry.
     */
    inline fun <reified T> fromObject(json: String?): T = fromObject<T>(json, object : TypeToken<T>() {}.type)

    /**
     * Null when json is null, empty or not a JSON object.
     */
    @JvmStatic
    fun fromJsonString(json: String?): JsonObject? = try {
        // asJsonObject throws for arrays and plain values, which the catch turns into null, so
        // "[1]" gives null.
        if (json.isNullOrEmpty()) null else JsonParser.parseString(json).asJsonObject
    } catch (e: Exception) {
        null
    }

    /**
     * True only for JSON objects; a valid array such as "[1]" gives false.
     */
    @JvmStatic
    fun isJsonString(json: String?): Boolean = fromJsonString(json) != null

    /**
     * "" when the key is absent or its value is JSON null or not a plain value.
     */
    @JvmStatic
    fun getStringFromJsonObject(jsonObject: JsonObject, key: String): String = try {
        // Numbers and booleans come back as their text, so 5 gives "5".
        jsonObject.get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * -1, the code the SDK's enums read as NotDefined, when the key is absent or not a number.
     */
    @JvmStatic
    fun getIntFromJsonObject(jsonObject: JsonObject, key: String): Int = try {
        // Numeric strings are parsed and decimals are truncated, so "12" gives 12 and 1.9 gives 1.
        jsonObject.get(key)?.takeUnless { it.isJsonNull }?.asInt ?: -1
    } catch (e: Exception) {
        -1
    }

    /**
     * Null when the key is absent.
     */
    @JvmStatic
    fun <T> getObjectFromJsonObject(jsonObject: JsonObject, key: String, type: Type): T? =
        jsonObject.get(key)?.let { gson.fromJson<T>(it, type) }
}
