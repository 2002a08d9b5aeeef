/*
 * Declares an empty class with no members or behavior.
 */
package com.callalin.tfdc.a2s

class NXFirebaseAnalytics
