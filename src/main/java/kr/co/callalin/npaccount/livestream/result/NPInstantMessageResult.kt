/*
 * Result carrying one live-stream event as an event name and a raw body string, both empty by
 * default.
 */
package kr.co.callalin.npaccount.livestream.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

class NPInstantMessageResult internal constructor(): NXToyResult() {
    var result: ResultSet = ResultSet()

    inner class ResultSet: NXClassInfo() {
        var eventName: String = ""
        var body: String = ""
    }
}
