/*
 * Lists terms in a dialog: newInstance stores the title, setTermsList supplies the terms, and
 * createView inflates one row per term and wires each row to NXPTermsManager. setTermsList has to
 * come before the view is created, since the rows are built only once, there.
 */
package kr.co.callalin.toy.android.ui.baseplate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase

/**
 * 약관 목록 Dialog (base plate 의 Terms recipe)
 *
 * One row per term of the list; a row opens that term's page.
 */
class NPTermsListDialog : NUIDialogBase() {

    /**
     * Empty by default, which leaves the list with no rows.
     */
    private var termsList: List<NXToyTerm> = emptyList()

    fun setTermsList(termsList: List<NXToyTerm>) {
        this.termsList = termsList
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.np_terms_list_dialog, container, false)
        root.requireViewById<TextView>(R.id.baseplateTitle).text = arguments.getString(KEY_TITLE)
        root.requireViewById<View>(R.id.baseplateClose).setOnClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                dismiss()
            }
        })

        val rows = root.requireViewById<LinearLayout>(R.id.termsListRows)
        for (term in termsList) {
            // Inflated without attaching so the row gets the LinearLayout's params; it is then
            // added by hand below.
            val row = inflater.inflate(R.layout.np_baseplate_row, rows, false) as TextView
            row.text = term.title
            row.setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    // Opens the detail page by the term's termID in the dialog's host activity.
                    NXPTermsManager.getInstance().showTermsDetail(activity, term.termID)
                }
            })
            rows.addView(row)
        }
        return root
    }

    companion object {
        private const val KEY_TITLE = "title"

        @JvmStatic
        fun newInstance(activity: Activity, title: String): NPTermsListDialog {
            return NPTermsListDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", getToyDefaultTheme(activity))
                    putString(KEY_TITLE, title)
                }
            }
        }
    }
}
