/*
 * Declares an empty class holding no binding ids, fields or methods.
 */
package com.callalin.tfdc;

public class BR {
}
