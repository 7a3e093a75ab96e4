/*
 * Holds two public, mutable int fields that start at 1 and 2.
 */
package solitaire;

public class Weights
{
    public Weights()
    {

    }
    public int primaryWeight = 1;
    public int secondaryWeight = 2;
}
