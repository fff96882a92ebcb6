/*
 * Stand-in for the JNBT library's DoubleTag (NBT tag type 6).
 */
package org.jnbt;

public class DoubleTag extends Tag
{
    public DoubleTag( String name, double value )
    {
        super( 6, name, value );
    }

    @Override
    public Double getValue()
    {
        return (Double) value;
    }
}
