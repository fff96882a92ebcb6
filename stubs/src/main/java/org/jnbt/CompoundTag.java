/*
 * Stand-in for the JNBT library's CompoundTag (NBT tag type 10): named tags by name.
 */
package org.jnbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag extends Tag
{
    public CompoundTag( String name )
    {
        super( 10, name, new LinkedHashMap<String, Tag>() );
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public Map<String, Tag> getValue()
    {
        return (Map<String, Tag>) value;
    }

    public Tag getTag( String name )
    {
        return getValue().get( name );
    }

    public void addTag( Tag tag )
    {
        getValue().put( tag.getName(), tag );
    }
}
