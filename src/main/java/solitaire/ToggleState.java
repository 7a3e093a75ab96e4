/*
 * Contract for something that reports an active flag, holds a checked flag and exposes a screen
 * height.
 */
package solitaire;

public interface ToggleState {
    public Boolean isActive();
    public Boolean isChecked();
    public void setChecked(Boolean enabled);
    public int getScreenHeight();
}
