/*
 * Stand-in for the JNBT library's StringTag (NBT tag type 8).
 */
package org.jnbt;

public class StringTag extends Tag
{
    public StringTag( String name, String value )
    {
        super( 8, name, value );
    }

    @Override
    public String getValue()
    {
        return (String) value;
    }
}
