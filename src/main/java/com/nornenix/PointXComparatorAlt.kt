/*
 * Orders points by ascending x, the same order as PointXComparator.
 */
package com.nornenix

import android.graphics.Point

internal class PointXComparatorAlt : Comparator<Point>{

    override fun compare(first: Point, second: Point): Int {
        return first.x.compareTo(second.x)
    }
}
