/*
 * Base activity that turns a cache event detector on in onStart and off in onStop, unless a
 * subclass disables caching. The detector is created lazily with the activity as its listener.
 * Every listener callback is an empty hook for subclasses to override.
 */
package com.callalin.tfdc.activity.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.callalin.tfdc.auth.TCCacheEventDetector
import com.callalin.tfdc.auth.data.TCConsumableCachingData
import com.callalin.tfdc.auth.data.TCGameAccountCachingData

open class TCCacheActivity<B : ViewBinding>(factory : ((LayoutInflater, ViewGroup?, Boolean) -> B)) : TCBaseActivity<B>(factory), TCCacheEventDetector.OnCacheDataUpdatedListener {
    open fun isCacheEnabled() = true


    private val cacheDetector by lazy { TCCacheEventDetector(this) }


    override fun onStart() {
        super.onStart()

        if (isCacheEnabled()) cacheDetector.setActive(true)
    }


    override fun onStop() {
        // If isCacheEnabled changes between onStart and onStop, the detector is left active.
        if (isCacheEnabled()) cacheDetector.setActive(false)
        super.onStop()

    }


    override fun onGameAccountCacheUpdated(data : TCGameAccountCachingData?, updated : Boolean) {
    }


    override fun onConsumableCacheUpdated(data : TCConsumableCachingData?, updated : Boolean) {
    }


    override fun onCacheStateChanged(state : Boolean) {
    }


    override fun onCacheSynced() {
    }


    override fun onCacheRefreshed() {
    }
}
