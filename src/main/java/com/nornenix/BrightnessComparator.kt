/*
 * Sorts points brightest first by the pixel each one indexes in a row-major ARGB array (index y *
 * width + x), because compare reads s2's pixel before s1's.
 */
package com.nornenix

import android.graphics.Color
import android.graphics.Point

internal class BrightnessComparator(
    private val pixels: IntArray,
    private val width: Int
) : Comparator<Point> {

    override fun compare(s1: Point, s2: Point): Int {
        val c1 = pixels[s2.y * width + s2.x]
        // Brightness is the integer mean of red, green and blue with alpha ignored, so (30, 60,
        // 90) gives 60.
        val brightness1 = (Color.red(c1) + Color.green(c1) + Color.blue(c1)) / 3
        val c2 = pixels[s1.y * width + s1.x]
        val brightness2 = (Color.red(c2) + Color.green(c2) + Color.blue(c2)) / 3
        return brightness1.compareTo(brightness2)
    }
}
