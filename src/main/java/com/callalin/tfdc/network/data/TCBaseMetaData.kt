/*
 * Contract for metadata types that expose an optional string identifier.
 */
package com.callalin.tfdc.network.data

interface TCBaseMetaData {
    val metaId: String?
}
