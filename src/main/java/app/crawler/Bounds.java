/*
 * Holds the four edge coordinates of a rectangle as plain mutable ints, with no check on their
 * order.
 */
package app.crawler;

class Bounds
    {

    int left;
    int top;
    int right;
    int bottom;

    Bounds (int left, int top, int right, int bottom)
        {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        }
    }
