package com.nornenix

import android.graphics.Point

/**
 * Orders points by ascending y only; points on the same row compare as equal.
 */
internal class PointYComparator : Comparator<Point> {

    override fun compare(t: Point, t1: Point): Int {
        return t.y.compareTo(t1.y)
    }
}
