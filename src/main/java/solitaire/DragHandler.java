/*
 * Tracks one draggable sprite's top-left position and the point where it was grabbed, and moves it
 * with the pointer. touchDown or touchDownVertical hit-tests a touch, saves the current position
 * as the start and records the grab offset inside the sprite; moveTo then keeps that grab point
 * under the pointer. On release, buildPath lays eleven evenly spaced points from the drop position
 * back to the start. touchUp sets animating when a path exists, and each advance call steps one
 * point and redraws. render writes the position into the sprite right before drawing, so it must
 * run while the batch is between begin and end.
 */
package solitaire;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;

public class DragHandler 
{
    /**
     * These flags are boxed Booleans read with equals, so passing null to their setters makes the
     * later checks throw a NullPointerException.
     */
    private Boolean dragEnabled = false;
    private Boolean verticalEnabled = false;
    private Boolean snapped = false;
    private Boolean holdEnabled = false;
    private Boolean animating = false;

    private ArrayList<Point> path = new ArrayList<Point>();
    private int layer = -1;

    /**
     * Filled only through addPointerId and handed out live by getPointerIds, so callers' changes
     * to that list affect this handler.
     */
    private ArrayList<Integer> pointerIds = new ArrayList<Integer>();

    private int targetIndex = -1;

    int suit = -1;
    int rank = -1;

    private int originX = 0;
    private int originY = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int startX = 0;
    private int startY = 0;
    
    TextureSprite view;
    Batch batch;
    
    public DragHandler(int suit, int rank, TextureSprite view, Batch batch)
    {
        setSuit(suit);
        setRank(rank);

        this.view = view;
        this.batch = batch;
               
        
    }
    
    public void setOffsetX(int value)
    {  
        this.offsetX = value;
    } 

    public void setOffsetY(int value)
    {  
        this.offsetY = value;
    } 

    public void setSnapped(Boolean value)
    {  
        this.snapped = value;
    } 

    public void setStartX(int value)
    {  
        this.startX = value;
    } 

    public void setStartY(int value)
    {  
        this.startY = value;
    } 

    public void setLayer(int value)
    {  
        this.layer = value;
    } 

    public void setTargetIndex(int value)
    {  
        this.targetIndex = value;
    } 

    public void setHoldEnabled(Boolean value)
    {  
        this.holdEnabled = value;
    } 

    public void setSuit(int value)
    {  
        this.suit = value;
    } 

    public void setOriginX(int value)
    {  
        this.originX = value;
    } 

    public void setOriginY(int value)
    {  
        this.originY = value;
    } 
    
    public void render()
    {
        view.setPosition(originX, originY);
        view.draw(batch);
    }
    
    public void buildPath(int x, int y)
    {
        path.clear();
        // Subtracting the grab offset turns the pointer position into the sprite's top-left
        // corner.
        originX = x - offsetX;
        originY = y - offsetY;

        //the path runs in equal steps from the release position towards the start position
        int diffX = startX - originX;
        int diffY = startY - originY;

        int factor = 10;
        float stepsX = diffX / (float) factor; 
        float stepsY = diffY / (float) factor; 

        // Ten steps give eleven points including both ends. For example, a drop at x 200 and a
        // start at x 100 give a step of -10 and points 200, 190, down to 100.
        for (int i = 0; i <= factor; i++)
        {
            // Each step is rounded separately from the drop position, so rounding errors do not
            // add up across steps.
            Point point = new Point(originX + Math.round(stepsX * i), originY + Math.round(stepsY * i));
            path.add(point);
        }
        
    }

    public void moveTo(int x, int y)
    {
        originX = x - offsetX;
        originY = y - offsetY;
    }
       
    
    public ArrayList<Integer> getPointerIds()
    {
        return pointerIds;
    }

    public int getOffsetX()
    {
        
        return offsetX;
    }

    public int getOffsetY()
    {
        
        return offsetY;
    }

    public Boolean getSnapped()
    {
        return snapped;
    }

    public int getStartX()
    {
        return startX;
    }

    public int getStartY()
    {
        return startY;
    }

    public Boolean isAnimating()
    {
        return animating;
    }

    public int getLayer()
    {
        return layer;
    }

    public int getTargetIndex()
    {
        return targetIndex;
    }

    public int getPathSize()
    {
        return path.size();
    }

    public int getOriginX()
    {
        
        return originX;
    }

    public int getOriginY()
    {
        
        return originY;
    }


    public void resetOffsets()
    {
        offsetX = 0;
        offsetY = 0;
    }

    public Boolean touchDown(int x, int y)
    {
        // Edges are excluded: with originX 50 and a 100-wide view, only x values 51 to 149 hit.
        if (dragEnabled.equals(true))
            {
                //check if coordinates are within the view bounds
                Boolean inXRange = x > originX && x < (originX + view.getWidth());
                Boolean inYRange = y > originY && y < (originY + view.getHeight());
                
                if (inXRange == true && inYRange == true)
                {
                    startX = originX;
                    startY = originY;

                    //get offsets in case touch happened not at the origin
                    offsetX = x - startX;
                    // Storing where inside the sprite the touch landed keeps that spot under the
                    // finger during moveTo.
                    offsetY = y - startY;
                    return true;
                }
            }
        return false;
    }


    public Boolean touchDownVertical(int x, int y, int targetRange)
    {
        if (verticalEnabled.equals(true))
            {
                //check if coordinates are within the view bounds
                Boolean inXRange = x > originX && x < (originX + view.getWidth());
                // Uses targetRange instead of the view height for the vertical extent, and is
                // gated by verticalEnabled rather than dragEnabled.
                Boolean inYRange = y > originY && y < (originY + targetRange);
                
                if (inXRange == true && inYRange == true)
                {
                    startX = originX;
                    startY = originY;

                    //get offsets in case touch happened not at the origin
                    offsetX = x - startX;
                    offsetY = y - startY;
                    return true;
                }
            }
        return false;
    }

    public Boolean hitTest(int x, int y)
    {
        if (dragEnabled.equals(true))
            {
                //check if coordinates are within the view bounds
                Boolean inXRange = x > originX && x < (originX + view.getWidth());
                Boolean inYRange = y > originY && y < (originY + view.getHeight());
                
                if (inXRange == true && inYRange == true)
                {
                    return true;
                }
            }
        return false;
    }

    /**
     * Unlike hitTest, the bounds are checked first and holdEnabled is read only for touches inside
     * them.
     */
    public Boolean hitTestHold(int x, int y)
    {
        //check if coordinates are within the view bounds
        Boolean inXRange = x > originX && x < (originX + view.getWidth());
        Boolean inYRange = y > originY && y < (originY + view.getHeight());
        
        if (inXRange == true && inYRange == true)
        {
            if (holdEnabled.equals(true))
            {
                return true;
            }
        }
        return false;
    }


    public void setDragEnabled(Boolean value)
    {
        this.dragEnabled = value;
    }

    public void setVerticalEnabled(Boolean value)
    {
        this.verticalEnabled = value;
    }

    public void addPointerId(int id)
    {
        pointerIds.add(id);
    }

    public void setRank(int value)
    {
        rank = value;
    }
    
    public void touchUp(int x, int y)
    {
        // With no path built, the sprite snaps straight to the release position and is drawn at
        // once.
        if (path.size() == 0)
        {
            this.originX = x - this.offsetX;
            this.originY = y - this.offsetY;
            render();
        }
        else
        {
            animating = true;
        }
    }

    public void advance()
    {
        if(path.size() > 0)
        {
            originX = path.get(0).x;
            originY = path.get(0).y;
            // Removes from the front so the points are used in the order buildPath added them,
            // starting at the drop position.
            path.remove(0);
            
            render();
        }

        // Cleared on every advance call, even when points remain, so isAnimating is true only
        // between touchUp and the next advance.
        animating = false;
    }

    
}
