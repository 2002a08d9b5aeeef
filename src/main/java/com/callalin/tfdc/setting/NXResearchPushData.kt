/*
 * A button-type push setting item holding a title and a description.
 */
package com.callalin.tfdc.setting

class NXResearchPushData(private val title: String, val description: String) :
    NXPushItemInfo {

    override fun setEnabled(status: Boolean) {
    }

    override fun getType(): NXPushItemType {
        return NXPushItemType.BUTTON
    }

    override fun getTitle(): String {
        return title
    }

}
