/*
 * Shared meta base bound to fellow property data, forwarding id and name.
 */
package com.callalin.tfdc.network.data

class TCGameMetaFellowData(meta_id: String?, name: String?) : TCGameMetaData<TCGameMetaFellowPropertyData>(meta_id, name)
