/*
 * Sends every log string from the plate logger to NXPNXLog.sendNXLog under the fixed type
 * TOY_BasePlateLog.
 */
package kr.co.callalin.npaccount.plate

import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.plate.NUIBasePlateLogger

class NPBasePlateLogger : NUIBasePlateLogger() {
    companion object {
        private const val TYPE = "TOY_BasePlateLog"
    }

    override fun send(log: String) {
        NXPNXLog.sendNXLog(TYPE, log)
    }
}
