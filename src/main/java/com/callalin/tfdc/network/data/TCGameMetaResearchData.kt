/*
 * Research meta entry built on TCGameMetaData with research property data, passing the meta id and
 * null to the base constructor. type is derived from research_type. itemId is derived from
 * research_result's item id and is null when research_result is absent.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TCGameMetaResearchData(meta_id:String) : TCGameMetaData<TCGameMetaResearchPropertyData>(meta_id, null),Serializable {

    @SerializedName("research_type")
    private val research_type: String? = null

    @SerializedName("required_mastery_level")
    private val required_mastery_level: Int = 0

    @SerializedName("research_result")
    private val research_result: TCGameMetaResearchItemData? = null

    @Transient
    override var imageUrl : String?=null

    @Transient
    override var description : String?=null

    override val type: String? get() {
        return research_type
    }

    override val itemId: String? get() {
        return research_result?.getItemId()
    }

    fun getRequiredMasteryLevel(): Int {
        return required_mastery_level
    }

    fun getResearchResult():TCGameMetaResearchItemData? {
        return research_result
    }
}
