/*
 * Wraps an existing Window.Callback and forwards every window event to it, with one side effect.
 * When NPAStateManager's current state is at least 2, touch events are passed to
 * NPADisplayEventInfo before the wrapped callback sees them. If the wrapped callback is null,
 * boolean methods return false, View and ActionMode methods return null, and void methods do
 * nothing. Null event arguments are not forwarded; the method returns false or nothing instead.
 */
package com.callalin.datasdk.feature.inputevent.callback

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

import com.callalin.datasdk.core.NPAStateManager
import com.callalin.datasdk.feature.inputevent.NPADisplayEventInfo

/**
 * localCallback is the callback this wrapper stands in front of, and it receives every call after
 * any recording done here.
 */
internal class NXDWindowCallback(private val localCallback: Window.Callback?) : Window.Callback {
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // "event ?: return false" leaves the method before the forward is attempted, so a null
        // event never reaches localCallback.
        return localCallback?.dispatchKeyEvent(
            event ?: return false,
        ) ?: false
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        return localCallback?.dispatchKeyShortcutEvent(
            event ?: return false,
        ) ?: false
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        // Recording happens before forwarding, so a touch is captured even if localCallback
        // consumes it or is null.
        if (NPAStateManager.getInstance().currentState >= 2) {
            NPADisplayEventInfo.getInstance().addTouchEvent(event)
        }

        return localCallback?.dispatchTouchEvent(event) ?: false
    }

    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        return localCallback?.dispatchTrackballEvent(
            event ?: return false,
        ) ?: false
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        return localCallback?.dispatchGenericMotionEvent(
            event ?: return false,
        ) ?: false
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        return localCallback?.dispatchPopulateAccessibilityEvent(
            event ?: return false,
        ) ?: false
    }

    /**
     * A null result passes straight through to the window.
     */
    override fun onCreatePanelView(featureId: Int): View? {
        return localCallback?.onCreatePanelView(featureId)
    }

    override fun onCreatePanelMenu(
        featureId: Int,
        menu: Menu,
    ): Boolean {
        return localCallback?.onCreatePanelMenu(featureId, menu) ?: false
    }

    override fun onPreparePanel(
        featureId: Int,
        view: View?,
        menu: Menu,
    ): Boolean {
        // Gives the same result as the "?: false" form used in the other methods.
        return localCallback?.onPreparePanel(featureId, view, menu) ?: return false
    }

    override fun onMenuOpened(
        featureId: Int,
        menu: Menu,
    ): Boolean {
        return localCallback?.onMenuOpened(featureId, menu) ?: false
    }

    override fun onMenuItemSelected(
        featureId: Int,
        item: MenuItem,
    ): Boolean {
        return localCallback?.onMenuItemSelected(featureId, item) ?: false
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
        // A null attrs ends the call without forwarding.
        localCallback?.onWindowAttributesChanged(
            attrs ?: return,
        )
    }

    override fun onContentChanged() {
        localCallback?.onContentChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        localCallback?.onWindowFocusChanged(hasFocus)
    }

    override fun onAttachedToWindow() {
        localCallback?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        localCallback?.onDetachedFromWindow()
    }

    override fun onPanelClosed(
        featureId: Int,
        menu: Menu,
    ) {
        localCallback?.onPanelClosed(featureId, menu)
    }

    override fun onSearchRequested(): Boolean {
        return localCallback?.onSearchRequested() ?: false
    }

    /**
     * A null searchEvent returns false without falling back to the no-argument overload.
     */
    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        return localCallback?.onSearchRequested(
            searchEvent ?: return false,
        ) ?: false
    }

    /**
     * The callback may be null and is forwarded as is, unlike the event arguments above.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        return localCallback?.onWindowStartingActionMode(callback)
    }

    override fun onWindowStartingActionMode(
        callback: ActionMode.Callback?,
        type: Int,
    ): ActionMode? {
        return localCallback?.onWindowStartingActionMode(callback, type)
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        localCallback?.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        localCallback?.onActionModeFinished(mode)
    }
}
