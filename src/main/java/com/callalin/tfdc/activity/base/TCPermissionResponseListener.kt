package com.callalin.tfdc.activity.base

/**
 * Declares no members; it serves only as a type.
 */
interface TCPermissionResponseListener
