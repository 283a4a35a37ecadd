/*
 * Holds a rectangle as an x, y position plus a width and height.
 */
package jalrania;

class Bounds {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
}
