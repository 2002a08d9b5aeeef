/*
 * Parcelable holder of an optional intent, optional launch options and a finish flag that defaults
 * to 0.
 */
package com.callalin.tfdc.activity.base

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TCBlockData(
    val intent : Intent? = null,
    val option : Bundle? = null,
    val finishFlag : Int = 0
) : Parcelable
