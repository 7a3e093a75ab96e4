package solitaire;

/**
 * getIndex returns the constructor value. getPointer returns the value from setPointer, which is
 * -1 until set.
 */
public class Slot
{
    public Slot(int index)
    {
        this.pointer = index;
    }

    private int pointer;
    private int index = -1;
    private Boolean selected = false;


    //if the pointer index is accessed this should return the stationary index as the point of reference
    public int getIndex()
    {
        return this.pointer;
    }

    //if the index is accessed this should return the pointer
    public int getPointer()
    {
        return this.index;
    }

    public Boolean isSelected()
    {
        return this.selected;
    }

    public void setPointer(int value)
    {
        this.index = value;
    }

    public void setSelected(Boolean value)
    {
        this.selected = value;
    }
}
