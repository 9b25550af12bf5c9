/*
 * Orders points by ascending y coordinate, returning 0 for equal y.
 */
package com.nornenix

import android.graphics.Point

internal class PointYComparator : Comparator<Point> {

    override fun compare(first: Point, second: Point): Int {
        return first.y.compareTo(second.y)
    }
}
