/*
 * Lets different data types expose an optional stat name through one shared type.
 */
package com.callalin.tfdc.network.data

public interface TCStatData {
    public val statName: String?
}
