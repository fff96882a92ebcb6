/*
 * Stand-in for the JNBT library's Tag: a named NBT tag, its type id and its value. Tags of the types
 * the project does not name (short, long, float and the arrays) are plain Tags.
 */
package org.jnbt;

public class Tag
{
    private final String name;
    final int type;
    final Object value;

    Tag( int type, String name, Object value )
    {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }
}
