package kr.co.callalin.npaccount.util

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.util.NUIUserInterfaceStyle

/**
 * Public style choice mirrored one-to-one onto NUIUserInterfaceStyle, in both directions.
 */
enum class NPUserInterfaceStyle {
  /**
   * Specifies that NUI Framework should provide a SDK default value.
   */
  SYSTEM,

  /**
   * Specifies that user interface style is always be light.
   */
  LIGHT,

  /**
   * Specifies that user interface style is always be dark.
   */
  DARK;

  @ExcludeFromDocs
  fun toNUIUserInterfaceStyle(): NUIUserInterfaceStyle {
    return when (this) {
      SYSTEM -> NUIUserInterfaceStyle.SYSTEM
      LIGHT -> NUIUserInterfaceStyle.LIGHT
      DARK -> NUIUserInterfaceStyle.DARK
    }
  }

  /**
   * Explicit codes keep SYSTEM=0, LIGHT=1, DARK=2 even if constants are reordered, unlike ordinal.
   */
  fun toInt(): Int {
    return when (this) {
      SYSTEM -> 0
      LIGHT -> 1
      DARK -> 2
    }
  }

  companion object Convert {
    @JvmStatic
    fun valueOf(nuiUIStyle: NUIUserInterfaceStyle): NPUserInterfaceStyle {
      return when (nuiUIStyle) {
        NUIUserInterfaceStyle.SYSTEM -> SYSTEM
        NUIUserInterfaceStyle.LIGHT -> LIGHT
        NUIUserInterfaceStyle.DARK -> DARK
      }
    }
  }
}
