/*
 * Stand-in for the JNBT library's NBTOutputStream: writes one named tag of the NBT format, every tag type,
 * to a gzip stream (the only compression here).
 */
package org.jnbt;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class NBTOutputStream implements Closeable
{
    private final DataOutputStream out;

    public NBTOutputStream( OutputStream out, NBTCompression compression ) throws IOException
    {
        this.out = new DataOutputStream( new GZIPOutputStream( out ) );
    }

    public void writeTag( Tag tag ) throws IOException
    {
        out.writeByte( tag.type );
        out.writeUTF( tag.getName() );
        writePayload( tag );
    }

    private void writePayload( Tag tag ) throws IOException
    {
        Object value = tag.value;
        switch( tag.type )
        {
            case 1 -> out.writeByte( (Byte) value );
            case 2 -> out.writeShort( (Short) value );
            case 3 -> out.writeInt( (Integer) value );
            case 4 -> out.writeLong( (Long) value );
            case 5 -> out.writeFloat( (Float) value );
            case 6 -> out.writeDouble( (Double) value );
            case 7 ->
            {
                out.writeInt( ((byte[]) value).length );
                out.write( (byte[]) value );
            }
            case 8 -> out.writeUTF( (String) value );
            case 9 ->
            {
                ListTag list = (ListTag) tag;
                out.writeByte( list.elementType );
                out.writeInt( list.size() );
                for( Tag element : list.getValue() )
                    writePayload( element );
            }
            case 10 ->
            {
                for( Tag element : ((CompoundTag) tag).getValue().values() )
                    writeTag( element );
                out.writeByte( 0 );
            }
            case 11 ->
            {
                out.writeInt( ((int[]) value).length );
                for( int i : (int[]) value ) out.writeInt( i );
            }
            case 12 ->
            {
                out.writeInt( ((long[]) value).length );
                for( long l : (long[]) value ) out.writeLong( l );
            }
            default -> throw new IOException( "Unknown NBT tag type " + tag.type );
        }
    }

    @Override
    public void close() throws IOException
    {
        out.close();
    }
}
