/*
 * Orders points by ascending x coordinate, returning 0 for equal x.
 */
package com.nornenix

import android.graphics.Point

internal class PointXComparator : Comparator<Point> {

    override fun compare(first: Point, second: Point): Int {
        return first.x.compareTo(second.x)
    }
}
