/*
 * Specializes TCGameMetaData with the amorphous open-condition property type, passing null twice.
 */
package com.callalin.tfdc.network.data

class TCGameMetaAmorphousOpenConditionData protected constructor() : TCGameMetaData<TCGameMetaAmorphousOpenConditionPropertyData>(null, null)
