/*
 * Creates the setting, service and menu objects that make up push.
 */
package com.callalin.platform.ui.push.interfaces

interface NUIPushFactory {
    fun createSetting(): NUIPushSetting
    fun createService(): NUIPushService
    fun createMenu(): NUIPushMenu
}
