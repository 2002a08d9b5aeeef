/*
 * Declares a class with no members beyond an empty companion object.
 */
package kr.co.callalin.npaccount.web

class GSWeb {

  companion object
}
