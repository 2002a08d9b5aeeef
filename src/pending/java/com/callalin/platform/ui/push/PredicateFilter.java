/*
 * Adapts a Kotlin Function1 to java.util.function.Predicate by passing each tested value and the
 * function to NUINotificationManager.testInvalidGroupEntry.
 */
package com.callalin.platform.ui.push;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class PredicateFilter implements Predicate {
   public final Function1 predicate;

   public PredicateFilter(Function1 predicate) {
      this.predicate = predicate;
   }

   @Override
   public final boolean test(Object value) {
      return NUINotificationManager.testInvalidGroupEntry(value, this.predicate);
   }
}
