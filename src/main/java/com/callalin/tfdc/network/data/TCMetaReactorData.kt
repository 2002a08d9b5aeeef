/*
 * Holds one reactor entry decoded by Gson and keyed by reactor_id, which also serves as metaId,
 * identifier and itemId. The inherited name2 and description come from the reactor name and tier
 * id keys, and type is fixed to null. Per-level skill power rows are exposed read-only. equals,
 * hashCode and toString share the same five fields.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Arrays

class TCMetaReactorData(
    @SerializedName("reactor_id") private val reactor_id: String
) : TCAbstractMetaData(), Serializable {
    @SerializedName("reactor_name")
    override val name2: String? = null

    override val metaId: String get() = reactor_id
    /**
     * Because this getter is constant, leaving type out of equals and hashCode keeps their
     * contract intact.
     */
    override val type: String? get() = null
    @SerializedName("image_url")
    override val imageUrl: String? = null
    @SerializedName("reactor_tier_id")
    override val description: String? = null

    val identifier: String get() = reactor_id

    override val itemId: String get() = identifier

    @SerializedName("reactor_skill_power")
    private val _reactor_skill_power: Array<TCMetaReactorSkillPowerData>? = null
    val reactorSkillPower: Array<TCMetaReactorSkillPowerData>? get() = _reactor_skill_power

    override fun toString(): String {
        return "TCMetaReactorData(reactor_id=$reactor_id, reactor_name=$name2, image_url=$imageUrl, reactor_tier_id=$description, _reactor_skill_power=${Arrays.toString(_reactor_skill_power)})"
    }

    /**
     * Arrays.equals compares the skill power rows in order, using
     * TCMetaReactorSkillPowerData.equals on each pair.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TCMetaReactorData) return false
        if(this.reactor_id != other.reactor_id) return false
        if(this.name2 != other.name2) return false
        if(this.imageUrl != other.imageUrl) return false
        if(this.description != other.description) return false
        if(!Arrays.equals(this._reactor_skill_power, other._reactor_skill_power)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reactor_id.hashCode()
        result = 31 * result + (name2?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (_reactor_skill_power?.let { Arrays.hashCode(it) } ?: 0)

        return result
    }
}
