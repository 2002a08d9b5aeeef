/*
 * Declares an interface with no members, implemented by NXTransformGestureDetector.
 */
package com.callalin.on.custom.scalelayout

interface NXTransformable {
}
