/*
 * Stand-in for the JNBT library's IntTag (NBT tag type 3).
 */
package org.jnbt;

public class IntTag extends Tag
{
    public IntTag( String name, int value )
    {
        super( 3, name, value );
    }

    @Override
    public Integer getValue()
    {
        return (Integer) value;
    }
}
