package com.callalin.tfdc.network.data

/**
 * App meta kinds; typeName is matched against TCAppMetaBinaryData.metaType without regard to case.
 */
enum class TCAppMetaType(val typeName: String) {
    Descendant("Descendant"),
    MaterialType("MaterialType"),
    ResearchType("ResearchType"),
    Unknown("Unknown")
}
