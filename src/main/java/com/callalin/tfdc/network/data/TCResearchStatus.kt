package com.callalin.tfdc.network.data

/**
 * Research states as TCResearchData.researchStatus names them.
 */
enum class TCResearchStatus {
    Proceed,
    Complete,
    Recipiency
}
