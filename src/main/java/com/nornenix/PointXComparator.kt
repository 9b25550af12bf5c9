package com.nornenix

import android.graphics.Point

/**
 * Orders points by ascending x only; points in the same column compare as equal.
 */
internal class PointXComparator : Comparator<Point> {

    override fun compare(t: Point, t1: Point): Int {
        return t.x.compareTo(t1.x)
    }
}
