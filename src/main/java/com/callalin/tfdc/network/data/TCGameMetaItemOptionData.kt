/*
 * Meta record for item options, whose protected constructor passes null id and name.
 */
package com.callalin.tfdc.network.data

class TCGameMetaItemOptionData protected constructor() : TCGameMetaData<TCGameMetaItemOptionPropertyData>(null, null)
