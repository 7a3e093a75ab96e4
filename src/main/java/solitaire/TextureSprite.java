package solitaire;

import core.Platform;
import graphics.TextureImage;
import render.DrawBatch;

public class TextureSprite
{
    TextureSprite(String texturePath, int screenHeight)
    {
        this.texture = new TextureImage(Platform.files.handle(texturePath));     
        this.texture.setFilter(TextureImage.Filter.Linear, TextureImage.Filter.Linear);

        // Integer division truncates, so a 300 by 200 texture gives 1.
        this.aspectRatio = this.texture.getWidth() / this.texture.getHeight(); 
        this.frameIndex = 0;

        // The screen height, used to flip y from top-down to bottom-up.
        this.yOffset = screenHeight;

        this.height = texture.getHeight(); 
    }

    public TextureImage texture;
    private int x;
    private int y;

    private Boolean highlighted = false;
    
    private int aspectRatio;
    private int frameIndex = 0;

    private int yOffset;

    private int height;

    /**
     * Draws at yOffset minus the bottom edge. With screen height 800, y 100 and texture height 50,
     * the batch draws at 650.
     */
    public void draw(DrawBatch batch)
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
