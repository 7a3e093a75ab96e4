/*
 * Draws a TextureSprite at a fixed top-left position given at construction and reports whether a
 * point lies strictly inside the sprite's width and height from there.
 */
package solitaire;

import com.badlogic.gdx.graphics.g2d.Batch;

public class HitBox
{
    
    TextureSprite view;
    private int x = 0;
    private int y = 0;
    Batch batch;

    public HitBox(int originX, int originY, TextureSprite view, Batch batch)
    {
        x = originX;
        y = originY;
        this.view = view;
        this.batch = batch;
    }

    public void render()
    {
        view.setPosition(x, y);
        view.draw(batch);
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }

    /**
     * Edges are excluded: with x 40 and a 60-wide texture, only xPos 41 to 99 count as inside.
     */
    public Boolean contains(int xPos, int yPos)
    {
        //check if coordinates are within the view bounds
        Boolean inXRange = xPos > this.x && xPos < (this.x + view.getWidth());
        Boolean inYRange = yPos > this.y && yPos < (this.y + view.getHeight());
        
        if (inXRange == true && inYRange == true)
        {
            return true;
        }
        return false;
    }
}
