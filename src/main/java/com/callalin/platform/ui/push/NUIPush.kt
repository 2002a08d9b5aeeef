package com.callalin.platform.ui.push

private val NXPATCHER_PUSH_KEY = "nxpatcher_local_push_click_event_extra"
/**
 * A fully qualified class name kept as text, so a class rename will not update it.
 */
private val UNREAL_MAIN_ACTIVITY_CLASS_NAME = "com.epicgames.ue4.GameActivity"
