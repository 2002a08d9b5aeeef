/*
 * Static helpers that let Java and Kotlin callers treat a null list or collection as empty. They
 * either swap in a read-only empty list or set, or test for null-or-empty in one call, so callers
 * can skip their own null checks before iterating.
 */
package com.callalin.core.util

object NXCollectionsUtil {
    /**
     * Returns the given [list] if it is not null; otherwise, returns an empty list.
     *
     * @param T The type of elements in the list.
     * @param list The input list, which may be null.
     * @return The original list if non-null, or an empty list if null.
     */
    @JvmStatic
    fun <T> getOrEmptyList(list: List<T>?): List<T> {
        // Returns the same list instance, not a copy.
        return list ?: emptyList<T>()
    }

    /**
     * Returns a set of the elements of the given [collection] if it is not null; otherwise, returns an empty set.
     *
     * @param T The type of elements in the collection.
     * @param collection The input collection, which may be null.
     * @return A [Set] containing all elements from the input collection, or an empty set if null.
     */
    @JvmStatic
    fun <T> getOrEmptySet(collection: Collection<T>?): Set<T> {
        // Always builds a new set, so duplicates collapse: [1, 1, 2] gives {1, 2}.
        return collection?.toSet() ?: emptySet<T>()
    }

    /**
     * Checks whether the given [collection] is null or empty.
     *
     * @param T The type of elements in the collection.
     * @param collection The collection to check.
     * @return `true` if the collection is null or empty, `false` otherwise.
     */
    @JvmStatic
    fun <T : Collection<*>?> isNullOrEmpty(collection: T): Boolean {
        // The nullable bound lets callers pass null; the null check must come first so isEmpty is
        // never called on null.
        return collection == null || collection.isEmpty()
    }
}
