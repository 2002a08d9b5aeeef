/*
 * Tuning board meta entry whose protected constructor passes null for both base arguments.
 */
package com.callalin.tfdc.network.data

class TCGameMetaTuningBoardData protected constructor() : TCGameMetaData<TCGameMetaTuningBoardPropertyData>(null, null)
