package app.crawler;

/**
 * Four int edges, passed in the order left, top, right, bottom.
 */
class Bounds
    {

    int left;
    int top;
    int right;
    int bottom;

    Bounds (int i, int j, int k, int l)
        {
        left = i;
        top = j;
        right = k;
        bottom = l;
        }
    }
