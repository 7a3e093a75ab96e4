/*
 * Mutable pair of int coordinates; DragHandler keeps its return path as a list of these.
 */
package solitaire;

public class Point
{
    public int x;
    public int y;

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
        
}
