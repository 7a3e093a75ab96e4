package solitaire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a portrait desktop window and holds whether a game runs (Play) or the menu
 * shows.
 */
public class DesktopLauncher implements ToggleState
{
    private Boolean active = false;

    public static void main(String[] args)
    {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Solitaire Classic");
        config.setWindowedMode(540, 960);
        config.setResizable(false);
        new Lwjgl3Application(new SolitaireScreen(new DesktopLauncher()), config);
    }

    public Boolean isActive()
    {
        return active;
    }

    /**
     * The desktop window may always draw.
     */
    public Boolean isChecked()
    {
        return true;
    }

    public void setChecked(Boolean enabled)
    {
        active = enabled;
    }

    /**
     * The window's height in pixels, which turns pointer positions into board positions.
     */
    public int getScreenHeight()
    {
        return Gdx.graphics.getHeight();
    }
}
