/*
 * Stand-in for Bukkit's PluginDescriptionFile: what the host reads of a plug-in's plugin.yml.
 */
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
    private final Map<String, Object> yaml;

    public PluginDescriptionFile( Reader reader )
    {
        yaml = new Yaml().load( reader );
    }

    public String getName()
    {
        // A missing key yields "null" here; Bukkit refuses a plugin.yml without name, main or
        // version.
        return String.valueOf( yaml.get( "name" ) );
    }

    public String getMain()
    {
        return String.valueOf( yaml.get( "main" ) );
    }

    public String getVersion()
    {
        return String.valueOf( yaml.get( "version" ) );
    }

    @SuppressWarnings( "unchecked" )
    public Map<String, Map<String, Object>> getCommands()
    {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault( "commands", Map.of() );
    }
}
