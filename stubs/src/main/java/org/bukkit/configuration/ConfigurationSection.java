/*
 * Stand-in for Bukkit's ConfigurationSection (and MemorySection): values by dotted path. get and contains
 * fall back to the root's defaults at the same path.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationSection
{
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String path;

    protected ConfigurationSection( FileConfiguration root, String path )
    {
        this.root = root;
        this.path = path;
    }

    private FileConfiguration getRoot()
    {
        return root != null ? root : (FileConfiguration) this;
    }

    public Set<String> getKeys( boolean deep )
    {
        // The deep flag is ignored: only this section's own keys come back, while Bukkit with deep
        // true also lists the paths inside nested sections.
        return new LinkedHashSet<>( map.keySet() );
    }

    public boolean contains( String path )
    {
        return get( path ) != null;
    }

    public boolean contains( String path, boolean ignoreDefault )
    {
        return (ignoreDefault ? getLocal( path ) : get( path )) != null;
    }

    public Object get( String path )
    {
        Object value = getLocal( path );
        ConfigurationSection defaults = getRoot().getDefaults();
        if( value == null && defaults != null )
            value = defaults.getLocal( this.path.isEmpty() ? path : this.path + "." + path );
        return value;
    }

    private Object getLocal( String path )
    {
        int dot = path.indexOf( '.' );
        if( dot < 0 ) return map.get( path );
        return map.get( path.substring( 0, dot ) ) instanceof ConfigurationSection section ? section.getLocal( path.substring( dot + 1 ) ) : null;
    }

    public void set( String path, Object value )
    {
        // A dotted path is kept as one literal key, while Bukkit's set creates the sections along
        // the path.
        if( value == null ) map.remove( path );
        else map.put( path, value );
    }

    public ConfigurationSection createSection( String path )
    {
        ConfigurationSection section = new ConfigurationSection( getRoot(), this.path.isEmpty() ? path : this.path + "." + path );
        set( path, section );
        return section;
    }

    public ConfigurationSection getConfigurationSection( String path )
    {
        return get( path ) instanceof ConfigurationSection section ? section : null;
    }

    public boolean isConfigurationSection( String path )
    {
        return getConfigurationSection( path ) != null;
    }

    public boolean isString( String path )
    {
        return get( path ) instanceof String;
    }

    public boolean isInt( String path )
    {
        return get( path ) instanceof Integer;
    }

    public boolean isBoolean( String path )
    {
        return get( path ) instanceof Boolean;
    }

    public boolean isDouble( String path )
    {
        return get( path ) instanceof Double;
    }

    public boolean isList( String path )
    {
        return get( path ) instanceof List;
    }

    public String getString( String path )
    {
        return getString( path, null );
    }

    public String getString( String path, String def )
    {
        Object value = get( path );
        return value != null ? value.toString() : def;
    }

    public int getInt( String path )
    {
        return getInt( path, 0 );
    }

    public int getInt( String path, int def )
    {
        return get( path ) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble( String path )
    {
        return get( path ) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean( String path )
    {
        return getBoolean( path, false );
    }

    public boolean getBoolean( String path, boolean def )
    {
        return get( path ) instanceof Boolean value ? value : def;
    }

    public List<String> getStringList( String path )
    {
        List<String> list = new ArrayList<>();
        // Every non-null element is turned into text, while Bukkit keeps only strings and
        // primitive wrappers such as numbers, booleans and characters.
        if( get( path ) instanceof List<?> values )
            for( Object value : values )
                if( value != null ) list.add( value.toString() );
        return list;
    }

    public List<Map<?, ?>> getMapList( String path )
    {
        List<Map<?, ?>> list = new ArrayList<>();
        if( get( path ) instanceof List<?> values )
            for( Object value : values )
                if( value instanceof Map<?, ?> map ) list.add( map );
        return list;
    }

    /**
     * Fills this section from parsed YAML: nested maps become sections.
     */
    protected void load( Map<?, ?> values )
    {
        values.forEach( ( key, value ) -> {
            if( value instanceof Map<?, ?> child ) createSection( key.toString() ).load( child );
            else map.put( key.toString(), value );
        } );
    }

    /**
     * This section as plain maps for YAML, with the entries of defaults it lacks when defaults is not null.
     */
    protected Map<String, Object> toMap( ConfigurationSection defaults )
    {
        Map<String, Object> values = new LinkedHashMap<>();
        if( defaults != null ) values.putAll( defaults.toMap( null ) );
        map.forEach( ( key, value ) -> values.put( key, value instanceof ConfigurationSection section
                ? section.toMap( defaults != null ? defaults.getConfigurationSection( key ) : null ) : value ) );
        return values;
    }
}
