/*
 * Supplies the V2 menu, service and setting implementations behind the push factory interfaces,
 * building a new object on every call.
 */
package com.callalin.platform.ui.push

import com.callalin.platform.ui.push.interfaces.NUIPushFactory
import com.callalin.platform.ui.push.interfaces.NUIPushMenu
import com.callalin.platform.ui.push.interfaces.NUIPushService
import com.callalin.platform.ui.push.interfaces.NUIPushSetting

class NUIPushFactoryV2 : NUIPushFactory {
    override fun createMenu(): NUIPushMenu = NUIPushMenuImplV2()

    override fun createService(): NUIPushService = NUIPushServiceImplV2()

    override fun createSetting(): NUIPushSetting = NUIPushSettingImplV2()

}
