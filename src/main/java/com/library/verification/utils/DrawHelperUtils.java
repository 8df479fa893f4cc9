/*
 * Appends a half-circle arc between two points to an Android Path as two cubic Bezier segments.
 * Each segment stands in for a quarter circle whose radius is half the distance from start to end.
 * The path's current point must already be at start, since cubicTo continues from the last point,
 * and the arc ends exactly at end. The boolean flag chooses which side of the chord the arc bulges
 * toward.
 */
package com.library.verification.utils;

import android.graphics.Path;
import android.graphics.PointF;

public class DrawHelperUtils {
    public static void drawPartCircle(PointF start, PointF end, Path path, boolean directionLeft) {

        // The chord's midpoint is the circle's center and shares one coordinate with the arc's
        // peak.
        PointF middle = new PointF(start.x + (end.x - start.x) / 2, start.y + (end.y - start.y) / 2);

        float ovalRadius = (float) Math.sqrt(Math.pow(middle.x - start.x, 2) + Math.pow(middle.y - start.y, 2));
        // Bezier control distance approximating a quarter circle
        float controlRadius = ovalRadius * 0.55191505f;

        // Equal x values take the vertical branch, which bulges along x. Start equal to end also
        // lands here with a zero radius, so every control point collapses onto start and nothing
        // visible is drawn.
        if (start.x == end.x) {
            // direction is +1 when moving down the screen and -1 when moving up, and it flips the
            // side of the bulge.
            boolean clockwise = end.y - start.y > 0;
            float direction = clockwise ? 1f : -1f;
            // With directionLeft the peak sits at middle.x + direction * radius. Example: start
            // (0,0) and end (0,20) give middle (0,10), radius 10 and control distance about 5.52;
            // the first segment ends at (10,10), the second at (0,20).
            if (directionLeft) {
                float control01X = start.x + controlRadius * direction;
                float control01Y = start.y;
                float control02X = middle.x + direction * ovalRadius;
                float control02Y = middle.y - controlRadius * direction;
                float control03X = middle.x + direction * ovalRadius;
                float control03Y = middle.y;
                path.cubicTo(control01X, control01Y, control02X, control02Y, control03X, control03Y);


                float control01X1 = middle.x + direction * ovalRadius;
                float control01Y1 = middle.y + controlRadius * direction;
                float control02X1 = end.x + controlRadius * direction;
                float control02Y1 = end.y;
                float control03X1 = end.x;
                float control03Y1 = end.y;
                path.cubicTo(control01X1, control01Y1, control02X1, control02Y1, control03X1, control03Y1);
            } else {
                float control01X = start.x - controlRadius * direction;
                float control01Y = start.y;
                float control02X = middle.x - direction * ovalRadius;
                float control02Y = middle.y - controlRadius * direction;
                float control03X = middle.x - direction * ovalRadius;
                float control03Y = middle.y;
                path.cubicTo(control01X, control01Y, control02X, control02Y, control03X, control03Y);


                float control01X1 = middle.x - direction * ovalRadius;
                float control01Y1 = middle.y + controlRadius * direction;
                float control02X1 = end.x - controlRadius * direction;
                float control02Y1 = end.y;
                float control03X1 = end.x;
                float control03Y1 = end.y;
                path.cubicTo(control01X1, control01Y1, control02X1, control02Y1, control03X1, control03Y1);
            }

        } else {

            // Only x decides the direction here, and the control points are placed as if start and
            // end share the same y.
            boolean clockwise = end.x - start.x > 0;
            float direction = clockwise ? 1f : -1f;

            // With directionLeft the peak is at middle.y - direction * radius. Start (0,0) and end
            // (20,0) peak at (10,-10), above the chord in screen coordinates where y grows
            // downward.
            if (directionLeft) {
                float control01X = start.x;
                float control01Y = start.y - controlRadius * direction;
                float control02X = middle.x - controlRadius * direction;
                float control02Y = middle.y - direction * ovalRadius;
                float control03X = middle.x;
                float control03Y = middle.y - direction * ovalRadius;
                path.cubicTo(control01X, control01Y, control02X, control02Y, control03X, control03Y);


                float control01X1 = middle.x + controlRadius * direction;
                float control01Y1 = middle.y - direction * ovalRadius;
                float control02X1 = end.x;
                float control02Y1 = end.y - controlRadius * direction;
                path.cubicTo(control01X1, control01Y1, control02X1, control02Y1, end.x, end.y);
            } else {

                float control01X = start.x;
                float control01Y = start.y + controlRadius * direction;
                float control02X = middle.x - controlRadius * direction;
                float control02Y = middle.y + direction * ovalRadius;
                float control03X = middle.x;
                float control03Y = middle.y + direction * ovalRadius;
                path.cubicTo(control01X, control01Y, control02X, control02Y, control03X, control03Y);


                float control01X1 = middle.x + controlRadius * direction;
                float control01Y1 = middle.y + direction * ovalRadius;
                float control02X1 = end.x;
                float control02Y1 = end.y + controlRadius * direction;
                path.cubicTo(control01X1, control01Y1, control02X1, control02Y1, end.x, end.y);

            }
        }

    }
}
