/*
 * Sorts ad-information rows by view order, lowest first, so ad push (1) comes before night push
 * (2).
 */
package com.callalin.platform.ui.push

class SortListComparator : Comparator<NUIAdInformationItem> {
    override fun compare(o1: NUIAdInformationItem, o2: NUIAdInformationItem): Int {
        return compareValues(o1.adInformationViewOrder, o2.adInformationViewOrder)
    }
}
