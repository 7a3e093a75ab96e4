/*
 * Holds five public, non-final static int ids that any code can reassign.
 */
package solitaire;

/**
 * Resource ids.
 */
public final class DrawableResources {
    public static int buttonBackground = 2131230778;
    public static int buttonPressed = 2131230786;
    public static int buttonDisabled = 2131230787;
    public static int panelBackground = 2131230788;
    public static int dialogBackground = 2131230819;
}
