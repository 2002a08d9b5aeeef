/*
 * Shows a title and a JSON object, both passed in by newInstance, with one text row per field.
 * createView parses the stored string and inflates a row for each key.
 */
package kr.co.callalin.toy.android.ui.baseplate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import org.json.JSONObject

/**
 * 게임 정보 Dialog (base plate 의 GameInfo recipe)
 *
 * One "name: value" row per field of the game info JSON object, in the order the server sent them.
 */
class NXPGameInfoDialog : NUIDialogBase() {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.nxp_game_info_dialog, container, false)
        root.requireViewById<TextView>(R.id.baseplateTitle).text = arguments.getString(KEY_TITLE)
        root.requireViewById<View>(R.id.baseplateClose).setOnClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                dismiss()
            }
        })

        val rows = root.requireViewById<LinearLayout>(R.id.gameInfoRows)
        // A missing string parses as "{}" and gives no rows; text that is not a JSON object makes
        // the constructor throw JSONException.
        val gameInfo = JSONObject(arguments.getString(KEY_JSON_STRING) ?: "{}")
        for (name in gameInfo.keys()) {
            val row = inflater.inflate(R.layout.np_baseplate_row, rows, false) as TextView
            // opt returns the raw value, which is printed with toString: {"level":3} gives the row
            // "level: 3", and a nested object prints as its JSON text.
            row.text = "$name: ${gameInfo.opt(name)}"
            rows.addView(row)
        }
        return root
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_JSON_STRING = "jsonString"

        @JvmStatic
        fun newInstance(activity: Activity, title: String, jsonString: String): NXPGameInfoDialog {
            return NXPGameInfoDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", getToyDefaultTheme(activity))
                    putString(KEY_TITLE, title)
                    putString(KEY_JSON_STRING, jsonString)
                }
            }
        }
    }
}
