package com.callalin.tfdc.network.data

// No meta id is passed: the base class accepts a null meta id.
class TCGameMetaDescendantGroupData protected constructor() : TCGameMetaData<String>(null, null)
