/*
 * Specializes TCGameMetaData with String, passing null for both constructor arguments.
 */
package com.callalin.tfdc.network.data

class TCGameMetaAcquisitionData protected constructor() : TCGameMetaData<String>(null, null)
