package com.callalin.tfdc.network.data

// Always throws: the base class requires a non-null meta id.
class TCGameMetaDescendantGroupData protected constructor() : TCGameMetaData<String>(null!!, null)
