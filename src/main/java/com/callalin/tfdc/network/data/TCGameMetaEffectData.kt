/*
 * Base for stat effects keyed by stat_id, which also serves as metaId and the default statName;
 * operator_type is converted through fromValue on every read.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class TCGameMetaEffectData(
    @SerializedName("stat_id")
    val statId: String,
    @SerializedName("operator_type")
    val operator_type: String?
) : Serializable, TCBaseMetaData {

    open val statName: String?
        get() = statId

    final override val metaId: String? get() = statId

    val operatorType: TCGameMetaEffectOperatorType
        get() {
            return TCGameMetaEffectOperatorType.fromValue(operator_type)
        }
}
