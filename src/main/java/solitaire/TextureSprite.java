/*
 * Loads one texture from internal files with linear filtering and draws it at a position given in
 * top-down coordinates. The drawing converts to the batch's bottom-up space using the screen
 * height passed in. Width and height are always read live from the texture.
 */
package solitaire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class TextureSprite
{
    TextureSprite(String texturePath, int screenHeight)
    {
        this.texture = new Texture(Gdx.files.internal(texturePath));     
        this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Integer division: a 300 by 200 texture yields 1, and any texture taller than it is wide
        // yields 0.
        this.aspectRatio = this.texture.getWidth() / this.texture.getHeight(); 
        this.frameIndex = 0;

        this.yOffset = screenHeight;

        this.height = texture.getHeight(); 
    }

    public Texture texture;
    private int x;
    private int y;

    private Boolean highlighted = false;
    
    private int aspectRatio;
    private int frameIndex = 0;

    private int yOffset;

    private int height;

    /**
     * For example, with screen height 800, y 100 and a 200-tall texture, the bottom edge lands at
     * 800 - (100 + 200) = 500.
     */
    public void draw(Batch batch)
    {
        //y is measured from the top, the batch draws from the bottom

        batch.draw(
            texture, 
            x, yOffset - (y + texture.getHeight()),
            0, 0,
            texture.getWidth(), texture.getHeight()
            ); 
    }

    public int getHeight()
    {
        return this.texture.getHeight();
    }

    public int getWidth()
    {
        return this.texture.getWidth();
    }

    public void setPosition (int x, int y)
    {
        this.x = x;
        this.y = y;
    }

}
