/*
 * Wraps a single Boolean on/off state as an immutable value.
 */
package com.callalin.platform.ui.policy.nexonopenapi.model

internal data class NUINexonOpenApiEnable(val state : Boolean)
