/*
 * Stand-in for the JNBT library's NBTInputStream: reads one named tag of the NBT format, every tag type,
 * from a gzip stream (the only compression here).
 */
package org.jnbt;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class NBTInputStream implements Closeable
{
    private final DataInputStream in;

    public NBTInputStream( InputStream in, NBTCompression compression ) throws IOException
    {
        this.in = new DataInputStream( new GZIPInputStream( in ) );
    }

    /**
     * Returns null for the end tag that closes a compound.
     */
    public Tag readTag() throws IOException
    {
        int type = in.readByte();
        return type == 0 ? null : readPayload( type, in.readUTF() );
    }

    private Tag readPayload( int type, String name ) throws IOException
    {
        return switch( type )
        {
            case 1 -> new ByteTag( name, in.readByte() );
            case 2 -> new Tag( type, name, in.readShort() );
            case 3 -> new IntTag( name, in.readInt() );
            case 4 -> new Tag( type, name, in.readLong() );
            case 5 -> new Tag( type, name, in.readFloat() );
            case 6 -> new DoubleTag( name, in.readDouble() );
            case 7 ->
            {
                byte[] bytes = new byte[in.readInt()];
                in.readFully( bytes );
                yield new Tag( type, name, bytes );
            }
            case 8 -> new StringTag( name, in.readUTF() );
            case 9 ->
            {
                int elementType = in.readByte();
                List<Tag> list = new ArrayList<>();
                for( int i = in.readInt(); i > 0; i-- )
                    list.add( readPayload( elementType, "" ) );
                yield new ListTag( name, elementType, list );
            }
            case 10 ->
            {
                CompoundTag compound = new CompoundTag( name );
                for( Tag tag = readTag(); tag != null; tag = readTag() )
                    compound.addTag( tag );
                yield compound;
            }
            case 11 ->
            {
                int[] ints = new int[in.readInt()];
                for( int i = 0; i < ints.length; i++ ) ints[i] = in.readInt();
                yield new Tag( type, name, ints );
            }
            case 12 ->
            {
                long[] longs = new long[in.readInt()];
                for( int i = 0; i < longs.length; i++ ) longs[i] = in.readLong();
                yield new Tag( type, name, longs );
            }
            default -> throw new IOException( "Unknown NBT tag type " + type );
        };
    }

    @Override
    public void close() throws IOException
    {
        in.close();
    }
}
