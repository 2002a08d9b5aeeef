package com.callalin.tfdc.activity.base

import android.content.Intent
import android.os.Bundle
import java.io.Serializable

/**
 * All fields are optional. finishFlag defaults to 0.
 */
data class TCBlockData(
    val intent : Intent? = null,
    val option : Bundle? = null,
    val finishFlag : Int = 0
) : Serializable
