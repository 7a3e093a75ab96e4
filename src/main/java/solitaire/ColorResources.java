/*
 * Holds one public, non-final static int that any code can reassign.
 */
package solitaire;

/**
 * Resource ids.
 */
public final class ColorResources {
    
    public static int primaryColor = 2131623964;
    
}
