/*
 * Holds an index fixed at construction plus a mutable pointer id and selection flag. The pointer
 * starts at -1 and the flag at false until set.
 */
package solitaire;

public class Slot
{
    public Slot(int index)
    {
        this.index = index;
    }

    private int index;
    private int pointer = -1;
    private Boolean selected = false;


    public int getIndex()
    {
        return this.index;
    }

    public int getPointer()
    {
        return this.pointer;
    }

    public Boolean isSelected()
    {
        return this.selected;
    }

    public void setPointer(int value)
    {
        this.pointer = value;
    }

    /**
     * The flag is a boxed Boolean, so a null passed here is stored and later returned by
     * isSelected.
     */
    public void setSelected(Boolean value)
    {
        this.selected = value;
    }
}
