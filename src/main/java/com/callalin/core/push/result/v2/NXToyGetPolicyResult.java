/*
 * Holds the category model that push policy results are grouped under.
 */
package com.callalin.core.push.result.v2;

/**
 * Push policy results. Category is the group a game's push policy belongs to.
 */
public class NXToyGetPolicyResult {

    public static class Category {
        public int categoryId;
        public String title = "";
    }
}
