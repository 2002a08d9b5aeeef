package com.callalin.tfdc.network.data

/**
 * Arche board node kinds. typeNames.first is the meta node_type (lowercase), typeNames.second the
 * nodeType the app API sends.
 */
enum class TCArcheNodeType(val typeNames: Pair<String, String>) {
    NORMAL(Pair("normal", "Normal")),
    HOLE(Pair("hole", "Hole"));

    companion object {
        /**
         * Matches either name without regard to case; null or unknown gives null.
         */
        fun getType(nodeType: String?): TCArcheNodeType? = entries.firstOrNull {
            it.typeNames.first.equals(nodeType, true) || it.typeNames.second.equals(nodeType, true)
        }
    }
}
