/*
 * Passes local cache broadcasts on to a listener. setActive registers one receiver for every
 * CacheAction with LocalBroadcastManager. The receiver reads the "data" and "updated" extras that
 * TCBroadcast.send puts on the intent and calls the matching listener method.
 */
package com.callalin.tfdc.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.auth.data.TCConsumableCachingData
import com.callalin.tfdc.auth.data.TCGameAccountCachingData
import com.callalin.tfdc.constant.CacheAction

/**
 * 캐시 변경 브로드캐스트(TCBroadcast)를 받아 [listener] 에 전달합니다. 활성 상태일 때만 받습니다.
 */
class TCCacheEventDetector(private val listener: OnCacheDataUpdatedListener) {

    interface OnCacheDataUpdatedListener {
        fun onGameAccountCacheUpdated(data: TCGameAccountCachingData?, updated: Boolean)

        fun onConsumableCacheUpdated(data: TCConsumableCachingData?, updated: Boolean)

        fun onCacheStateChanged(state: Boolean)

        fun onCacheSynced()

        fun onCacheRefreshed()
    }

    private var active = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra counts as not updated.
            val updated = intent?.getBooleanExtra("updated", false) ?: false
            when (intent?.action) {
                CacheAction.MY_CONSUMABLE_UPDATED.action -> {
                    // The typed getSerializableExtra overload exists from API 33. Older versions
                    // use the untyped one, where a value of another type becomes null through as?.
                    val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("data", TCConsumableCachingData::class.java)
                    } else {
                        intent.getSerializableExtra("data") as? TCConsumableCachingData
                    }
                    listener.onConsumableCacheUpdated(data, updated)
                }
                CacheAction.APP_META_UPDATED.action -> listener.onCacheRefreshed()
            }
        }
    }

    fun setActive(active: Boolean) {
        // Repeated calls with the same value do nothing, so registering and unregistering stay
        // paired.
        if (this.active == active) return
        this.active = active
        val manager = LocalBroadcastManager.getInstance(TCApplication.getInstance())
        if (active) {
            // The filter takes every CacheAction, so a new action is received without changing
            // this line, though onReceive must still handle it.
            manager.registerReceiver(receiver, IntentFilter().apply { CacheAction.entries.forEach { addAction(it.action) } })
        } else {
            manager.unregisterReceiver(receiver)
        }
    }
}
