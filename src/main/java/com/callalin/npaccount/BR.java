/*
 * Declares an empty public class that has no fields or methods.
 */
package com.callalin.npaccount;

public class BR {
}
