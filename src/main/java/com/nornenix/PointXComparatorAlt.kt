package com.nornenix

import android.graphics.Point

/**
 * Same ordering as PointXComparator: ascending x, with ties when x is equal.
 */
internal class PointXComparatorAlt : Comparator<Point>{

    override fun compare(t: Point, t1: Point): Int {
        return t.x.compareTo(t1.x)
    }
}
