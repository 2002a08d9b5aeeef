/*
 * Declares NXSettingExtras as an empty class with no members.
 */
package com.callalin.tfdc.setting.model

class NXSettingExtras
