@file:JvmName("NUIThemeUtils")

package com.callalin.platform.ui.util

import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.net.toUri
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R

/**
 * [NUIThemeUtils]
 *
 * 해당 클래스는 우리의 Resource 시스템에서 DayNight 테마를 지원하기 위해 만들어진 클래스입니다.
 */
internal inline fun getAttributeData(
    context: Context,
    @AttrRes resourceId: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    context.theme.resolveAttribute(resourceId, typedValue, resolveRefs)
    return typedValue.data
}

@JvmOverloads
fun getAttributeResourceId(
    context: Context,
    @AttrRes resourceId: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    context.theme.resolveAttribute(resourceId, typedValue, resolveRefs)
    return typedValue.resourceId
}

/**
 * 현재 색상 시스템([NUIColorSystem])을 반환하는 함수입니다.
 */
internal fun getCurrentColorSystem(context: Context): NUIColorSystem {
    val themeType = context.getThemeType()

    return when (themeType.mode) {
        ColorMode.LIGHT -> NUIColorSystem.LIGHT
        ColorMode.DARK -> NUIColorSystem.DARK
        // DAY_NIGHT follows the current configuration, not the stored preference, so the color
        // system can differ from the user-selected style.
        ColorMode.DAY_NIGHT -> if (themeType.isSystemInDarkTheme) {
            NUIColorSystem.DARK
        } else {
            NUIColorSystem.LIGHT
        }
    }
}

/**
 * 현재 유저가 선택한 UI 스타일([NUIUserInterfaceStyle])을 반환하는 함수입니다.
 */
fun getCurrentNUIUserInterfaceStyle(context: Context): NUIUserInterfaceStyle {
    val themeType = context.getThemeType()
    
    // 테마 타입 기반으로 UI 스타일 결정
    return when (themeType.mode) {
        ColorMode.LIGHT -> NUIUserInterfaceStyle.LIGHT
        ColorMode.DARK -> NUIUserInterfaceStyle.DARK
        ColorMode.DAY_NIGHT -> {
            // DAY_NIGHT 모드: 저장된 사용자 설정 우선 확인
            val preferenceUIStyle = NXToyCommonPreferenceController.getInstance().userInterfaceStyle
            // These codes must match NUIUserInterfaceStyle.toInt, which setNightModeWithUIStyle
            // stores. Unknown codes fall back to LIGHT.
            when (preferenceUIStyle) {
                0 -> NUIUserInterfaceStyle.SYSTEM
                1 -> NUIUserInterfaceStyle.LIGHT
                2 -> NUIUserInterfaceStyle.DARK
                else -> NUIUserInterfaceStyle.LIGHT
            }
        }
    }
}

private fun Context.getThemeType(): ThemeType {
    val themeAttrValue = TypedValue()

    val hasTheme = theme.resolveAttribute(R.attr.toyThemeType, themeAttrValue, true)
    // Every public entry point here goes through getThemeType, so a theme without toyThemeType
    // fails fast instead of silently falling back.
    if (!hasTheme) { throw IllegalArgumentException("The resource on this component requires your app theme to be ToyTheme (or ToyResource applied).")}

    // The theme attribute string must hold at least two parts separated by "-"; for example
    // "DayNight-Theme" gives typeName "DayNight" and supportedStyle "Theme". Fewer parts throw
    // during destructuring, and any extra parts are ignored.
    val (typeName, supportedStyle) = themeAttrValue.string.split("-")
    val isSystemInDarkTheme =
        when (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }

    return ThemeType(
        mode = typeName.toColorMode(),
        isSystemInDarkTheme = isSystemInDarkTheme,
        isTheme = supportedStyle == "Theme"
    )
}

private fun String.toColorMode(): ColorMode {
    return when (this) {
        "Light" -> ColorMode.LIGHT
        "Dark" -> ColorMode.DARK
        "DayNight" -> ColorMode.DAY_NIGHT
        else -> ColorMode.LIGHT // 기본값 반환
    }
}

/**
 * 앱 시작 시 CommonPreference에서 저장된 값 + AndroidManifest.xml의 값을 초기값으로 고려하여 meta 상태를 결정하는 함수입니다.
 *
 * - DayNight 테마가 아닐 시 바로 return 됩니다.
 *
 * - CommonPreference Data 를 먼저 읽고, 해당 데이터가 없을 시, AndroidManifest.xml 에서 불러옵니다.
 *
 *
 * @return Unit
 */
internal fun initNUIUserInterfaceStyle(context: Context) {
    if (!context.isThemeChangeable()) return
    // Once the style has been set through the API, the stored preference wins over the manifest
    // value on every later start.
    val uiStyle = if (NXToyCommonPreferenceController.getInstance().isUserInterfaceStyleChangedByAPI) {
        // 이전 유아이 아예 리턴
        getCurrentNUIUserInterfaceStyle(context)
    } else {
        // meta 데이터 읽기
        val uiCode: Result<Int> = context.readUIStyleMetaData()
        // 예외가 있거나, 메타데이터가 등록이 안되어있다면 -1
        val uiExceptionOrNull = uiCode.exceptionOrNull()

        uiExceptionOrNull?.let {
            ToyLog.dd("[Theme] Meta Data Read Failed: ${it.message}")
        }
        // A missing or unreadable manifest value becomes -1, which valueOf maps to LIGHT.
        NUIUserInterfaceStyle.valueOf(uiCode.getOrElse { -1 })
    }
    context.setNightModeWithUIStyle(uiStyle)
}

private fun Context.isThemeChangeable(): Boolean {
    val themeType = getThemeType()
    return themeType.mode == ColorMode.DAY_NIGHT
}

/**
 * AndroidManifest에 있는 meta 값을 읽어와서 UserInterfaceStyle 값을 반환하는 함수입니다.
 * 기본 값은 "-1" 입니다.
 *
 * @return Result<Int>
 */
private fun Context.readUIStyleMetaData(): Result<Int> {
    return runCatching {
        val ai: ApplicationInfo = packageManager.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                it.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else {
                @Suppress("DEPRECATION")
                it.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            }
        }

        // A null metaData bundle also throws inside runCatching, so it is reported as a failure
        // like a missing key.
        ai.metaData.getInt("UserInterfaceStyle", -1)
            .takeIf { it != -1 }
            ?: throw Exception("MetaData is not found in AndroidManifest.xml.")
    }
}

/**
 * Non-DayNight themes ignore the call and leave both the mode and the API flag untouched.
 */
fun setCurrentNUIUserInterfaceStyle(context: Context, uiStyle: NUIUserInterfaceStyle) {
    if (!context.isThemeChangeable()) return
    context.setNightModeWithUIStyle(uiStyle)
    // API 함수를 통해 변경된 경우
    NXToyCommonPreferenceController.getInstance().isUserInterfaceStyleChangedByAPI = true
}

/**
 * UI 스타일에 따라 Night Mode를 설정하는 내부 함수입니다.
 */
private fun Context.setNightModeWithUIStyle(uiStyle: NUIUserInterfaceStyle) {
    // On API 31 and above the system UiModeManager applies the mode; below that only
    // AppCompatDelegate is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setApplicationNightMode(
            when (uiStyle) {
                NUIUserInterfaceStyle.SYSTEM -> UiModeManager.MODE_NIGHT_AUTO
                NUIUserInterfaceStyle.LIGHT -> UiModeManager.MODE_NIGHT_NO
                NUIUserInterfaceStyle.DARK -> UiModeManager.MODE_NIGHT_YES
            }
        )
    } else {
        AppCompatDelegate.setDefaultNightMode(
            when (uiStyle) {
                NUIUserInterfaceStyle.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                NUIUserInterfaceStyle.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                NUIUserInterfaceStyle.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            }
        )
    }
    // Every path stores the applied style, so getCurrentNUIUserInterfaceStyle reads back what was
    // last set.
    NXToyCommonPreferenceController.getInstance().userInterfaceStyle = uiStyle.toInt()
    ToyLog.dd("[Theme] Set Night Mode With $uiStyle")
}

/**
 * [com.callalin.platform.ui.util.NUIColorSystem] 에 따른 URI 생성
 *
 * @param colorSystem [NUIColorSystem]
 */
fun Uri.toColorSystemUri(colorSystem: NUIColorSystem): Uri {
    return when (colorSystem) {
        NUIColorSystem.LIGHT -> {
            this
        }
        NUIColorSystem.DARK -> {
            // The parameter is appended even if one already exists; for example, a query of a=1
            // becomes a=1&theme=dark.
            this.buildUpon()
                .appendQueryParameter("theme", "dark")
                .build()
        }
    }
}

/**
 * [com.callalin.platform.ui.util.NUIColorSystem] 에 따른 URL String 생성
 *
 * @param colorSystem [NUIColorSystem]
 */
fun String.toColorSystemUrl(colorSystem: NUIColorSystem): String {
    return when (colorSystem) {
        NUIColorSystem.LIGHT -> {
            this
        }
        NUIColorSystem.DARK -> {
            // Only DARK reparses the string; LIGHT returns the input unchanged.
            this.toUri().toColorSystemUri(colorSystem).toString()
        }
    }
}

/**
 * [getCurrentColorSystem]을 기준으로 해당 색상 시스템에 따른 URI를 생성
 *
 * @return [Uri]
 */
fun Uri.toCurrentColorSystemUri(context: Context): Uri {
    return toColorSystemUri(colorSystem = getCurrentColorSystem(context))
}

/**
 * [getCurrentColorSystem]을 기준으로 해당 색상 시스템에 따른 URL String 생성
 *
 * @return [String] URL
 */
fun String.toCurrentColorSystemUrl(context: Context): String {
    return toColorSystemUrl(colorSystem = getCurrentColorSystem(context))
}
