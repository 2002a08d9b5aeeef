package com.callalin.core_ktx.core.android

import android.app.Activity
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory

/**
 * Game Engine 별 정보를 제공하기 위한 클래스.
 *
 * Unity, UE4 / Unreal Game Engine 정보.
 */
object NXPEngine {

    private const val UNITY_MAIN_ACTIVITY_CLASS_NAME = "com.unity3d.player.UnityPlayerActivity"
    private const val UNITY_PLAYER_CLASS_NAME = "com.unity3d.player.UnityPlayer"

    private const val UE4_GAME_ACTIVITY_CLASS_NAME = "com.epicgames.ue4.GameActivity"
    private const val UE_GAME_ACTIVITY_CLASS_NAME = "com.epicgames.unreal.GameActivity"

    private val unityActivityCheckedMap = linkedMapOf<String, Boolean>()

    /**
     * Unreal 엔진이 사용되었는지 판단합니다.<br/>
     */
    val unrealClass by lazy {
        // The Unreal class name is tried first, and the UE4 name only if it is absent.
        loadClassOrNull(UE_GAME_ACTIVITY_CLASS_NAME) ?: loadClassOrNull(UE4_GAME_ACTIVITY_CLASS_NAME)
    }

    /**
     * Unity Activity 가 사용되었는지 판단합니다.<br/>
     */
    val unityClass by lazy {
        loadClassOrNull(UNITY_MAIN_ACTIVITY_CLASS_NAME)
    }

    /**
     * Unity PlayerClass 가 사용되었는지 판단합니다.<br/>
     */
    val unityPlayerClass by lazy {
        loadClassOrNull(UNITY_PLAYER_CLASS_NAME)
    }

    /**
     * Unity, Unreal Game Engine 객체가 사용되었는지 판단합니다.<br/>
     */
    val isEngine = (unrealClass != null) or (unityClass != null)


    private fun loadClassOrNull(className: String): Class<*>? {
        return try {
            // initialize=false loads the class without running its static initializers, so the
            // check has no side effects.
            return Class.forName(className, false, NXPEngine::class.java.classLoader)
        } catch (exception: Throwable) {
            // Any Throwable, including linkage errors, is treated as the engine not being present.
            null
        }
    }

    /**
     * 클래스 계층을 따라 올라가며 memberTypeName 타입의 필드가 있는지 확인합니다.
     */
    private fun hasMember(cls: Class<out Activity>?, memberTypeName: String): Boolean {
        cls ?: return false
        // The walk stops at Activity, so fields of Activity and its superclasses are never
        // scanned.
        if(Activity::class.java.name == cls.name) return false

        return try {
            // declaredFields lists only this class's own fields, so inherited fields are reached
            // by recursing to the superclass.
            cls.declaredFields.forEach {
                val fieldClassName = it.type.name

                if (memberTypeName == fieldClassName) {
                    return true
                }
            }
            @Suppress("UNCHECKED_CAST")
            hasMember(cls.superclass as Class<out Activity>, memberTypeName)
        } catch (throwable: Throwable) {
            ToyLog.e(DefaultCategory.COMMON, "isUnityClass exception: $throwable")
            false
        }
    }

    /**
     * 1. Unity Native 를 사용할 경우 해당 엔진이 포함된 클래스를 사용한다.
     * 2. Unity Native 전용 엔진이 아닌 범용 엔진을 사용 할 경우 해당 엔진이 포함된 클래스가 존재한다.
     * 3. 1번과 2번을 포함하여 Activity 를 사용하지 않는 리버스 공유 1deep 의 경우를 체크한다. 1deep Game 에 대해서는 Activity Type 이 불명확 하기 때문에 리플렉션을 통해 구조를 확인한다.
     * 1deep = 1 depth
     */
    fun isUnityActivity(activity: Activity): Boolean {

        // Without UnityPlayerActivity on the classpath, no activity counts as Unity, even one
        // holding a UnityPlayer field.
        val unityClass = (unityClass ?: return false)
        // Subclasses match directly, without reflection or caching.
        if(unityClass.isAssignableFrom(activity::class.java)) return true

        val activityClass = activity::class.java
        val activityClassName = activityClass.name
        // The scan result is cached by class name, so reflection runs once per Activity class,
        // whether the result is true or false.
        return unityActivityCheckedMap[activityClassName] ?: hasMember(activityClass, UNITY_PLAYER_CLASS_NAME).apply {
            unityActivityCheckedMap[activityClassName] = this
        }
    }

    /**
     * 주어진 Activity 가 Unreal GameActivity 인지 판단합니다.
     */
    fun isUnrealActivity(activity: Activity) = unrealClass?.isAssignableFrom(activity::class.java) ?: false
}
