/*
 * Ties a TCCacheEventDetector to the started state: it is switched on in onStart and off in
 * onStop. Its callbacks land on the empty overrides here, which subclasses can fill.
 */
package com.callalin.tfdc.ui.base

import androidx.viewbinding.ViewBinding
import com.callalin.tfdc.auth.TCCacheEventDetector
import com.callalin.tfdc.auth.data.TCConsumableCachingData
import com.callalin.tfdc.auth.data.TCGameAccountCachingData

/**
 * A fragment told of cache updates (TCCacheEventDetector) while it is started.
 */
abstract class TCCacheFragment<B : ViewBinding> : TCBaseFragment<B>(), TCCacheEventDetector.OnCacheDataUpdatedListener {

    /**
     * Checked separately at start and at stop, so both checks depend on it returning the same
     * value.
     */
    open fun isCacheEnabled() = true

    /**
     * Created on the first start, and never created when caching is off.
     */
    private val cacheDetector by lazy { TCCacheEventDetector(this) }

    override fun onStart() {
        super.onStart()
        if (isCacheEnabled()) cacheDetector.setActive(true)
    }

    override fun onStop() {
        if (isCacheEnabled()) cacheDetector.setActive(false)
        super.onStop()
    }

    override fun onGameAccountCacheUpdated(data: TCGameAccountCachingData?, updated: Boolean) {
    }

    override fun onConsumableCacheUpdated(data: TCConsumableCachingData?, updated: Boolean) {
    }

    override fun onCacheStateChanged(state: Boolean) {
    }

    override fun onCacheSynced() {
    }

    override fun onCacheRefreshed() {
    }
}
