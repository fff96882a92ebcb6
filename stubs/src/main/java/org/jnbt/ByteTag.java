/*
 * Stand-in for the JNBT library's ByteTag (NBT tag type 1).
 */
package org.jnbt;

public class ByteTag extends Tag
{
    public ByteTag( String name, byte value )
    {
        super( 1, name, value );
    }

    @Override
    public Byte getValue()
    {
        return (Byte) value;
    }
}
