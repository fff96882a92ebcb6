/*
 * Stand-in for Bukkit's BookMeta: a written book's generation, title, author and pages.
 */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta extends ItemMeta
{
    public enum Generation
    {
        ORIGINAL, COPY_OF_ORIGINAL, COPY_OF_COPY, TATTERED
    }

    private Generation generation;
    private String title;
    private String author;
    private List<String> pages = List.of();

    public void setGeneration( Generation generation )
    {
        this.generation = generation;
    }

    public boolean setTitle( String title )
    {
        this.title = title;
        // Always true here; Bukkit's returns false for a title longer than 32 characters.
        return true;
    }

    public void setAuthor( String author )
    {
        this.author = author;
    }

    public void setPages( List<String> pages )
    {
        this.pages = List.copyOf( pages );
    }

    @Override
    protected List<Object> fields()
    {
        List<Object> fields = new ArrayList<>( super.fields() );
        fields.addAll( List.of( String.valueOf( generation ), String.valueOf( title ), String.valueOf( author ), pages ) );
        return fields;
    }
}
