/*
 * Holds one node's properties, filled by Gson from the JSON keys named in each @SerializedName,
 * and read back only through getters because no field has a setter. equals, hashCode and toString
 * all work on the same five fields. The two array fields are compared, hashed and printed by
 * content through java.util.Arrays, so two instances decoded from identical JSON are equal and
 * hash alike.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Arrays

class TCGameMetaNodePropertyData : Serializable {

    @SerializedName("node_type")
    private var node_type: String? = null

    @SerializedName("available_node_item_socket_type")
    private var available_node_item_socket_type: Array<String>? = null

    @SerializedName("grade")
    private var grade: String? = null

    @SerializedName("node_effect")
    private var node_effect: Array<TCGameMetaEffectValueData>? = null

    /**
     * Boxed Int? so that a key missing from the JSON stays null rather than turning into 0.
     */
    @SerializedName("required_tuning_point")
    private var required_tuning_point: Int? = null

    fun getNodeType(): String? {
        return node_type
    }

    fun getAvailableNodeItemSocketType(): Array<String>? {
        return available_node_item_socket_type
    }

    fun getGrade(): String? {
        return grade
    }

    fun getNodeEffect(): Array<TCGameMetaEffectValueData>? {
        return node_effect
    }

    fun getRequiredTuningPoint(): Int? {
        return required_tuning_point
    }

    override fun toString(): String {
        return "TCGameMetaNodePropertyData(node_type=$node_type, available_node_item_socket_type=${
            Arrays.toString(
                available_node_item_socket_type
            )
        }, grade=$grade, node_effect=${
            Arrays.toString(
                node_effect
            )
        }, required_tuning_point=$required_tuning_point)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCGameMetaNodePropertyData) return false

        if (node_type != other.node_type) return false
        // Kotlin's != on arrays compares references, so Arrays.equals is needed here to compare
        // element by element; element equality for node_effect uses
        // TCGameMetaEffectValueData.equals.
        if (!Arrays.equals(available_node_item_socket_type, other.available_node_item_socket_type)) return false
        if (grade != other.grade) return false
        if (!Arrays.equals(node_effect, other.node_effect)) return false
        if (required_tuning_point != other.required_tuning_point) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal objects always hash alike; each null field adds
        // 0 before the next multiply by 31.
        var result = node_type?.hashCode() ?: 0
        result = 31 * result + (available_node_item_socket_type?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (grade?.hashCode() ?: 0)
        result = 31 * result + (node_effect?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (required_tuning_point?.hashCode() ?: 0)
        return result
    }

}
