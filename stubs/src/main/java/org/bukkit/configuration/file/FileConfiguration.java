/*
 * Stand-in for Bukkit's FileConfiguration (and YamlConfiguration): a root section read from and saved
 * to YAML with snakeyaml. With copyDefaults set, save writes the defaults the file lacks.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection
{
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private FileConfiguration defaults;

    public FileConfiguration()
    {
        super( null, "" );
    }

    public static FileConfiguration loadConfiguration( Reader reader )
    {
        FileConfiguration config = new FileConfiguration();
        // Malformed YAML throws here, while Bukkit's loadConfiguration logs the error and returns
        // an empty configuration.
        if( new Yaml().load( reader ) instanceof Map<?, ?> values ) config.load( values );
        return config;
    }

    public FileConfigurationOptions options()
    {
        return options;
    }

    public FileConfiguration getDefaults()
    {
        return defaults;
    }

    public void setDefaults( FileConfiguration defaults )
    {
        this.defaults = defaults;
    }

    public void save( File file ) throws IOException
    {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle( DumperOptions.FlowStyle.BLOCK );
        // No parent folders are made first, unlike Bukkit's save.
        try( Writer writer = Files.newBufferedWriter( file.toPath(), StandardCharsets.UTF_8 ) )
        {
            new Yaml( dumper ).dump( toMap( options.copyDefaults() ? defaults : null ), writer );
        }
    }
}
