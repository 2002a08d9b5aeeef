/*
 * Declares a class with no fields, methods or constructor logic.
 */
package com.callalin.on.custom.scalelayout

class NXTouchStateTracker {
}
