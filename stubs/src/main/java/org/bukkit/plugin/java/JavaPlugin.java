/*
 * Stand-in for Bukkit's JavaPlugin: a plug-in's description, data folder, logger, resources and
 * config.yml, whose defaults are the config.yml in the plug-in's jar.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin, CommandExecutor
{
    private CraftServer server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private FileConfiguration config;

    public final void init( CraftServer server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader )
    {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        // A plain named logger; Bukkit's PluginLogger also prefixes each message with the
        // plug-in's name.
        this.logger = Logger.getLogger( description.getName() );
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    @Override
    public boolean onCommand( CommandSender sender, Command command, String label, String[] args )
    {
        return false;
    }

    @Override
    public String getName()
    {
        return description.getName();
    }

    public PluginDescriptionFile getDescription()
    {
        return description;
    }

    public Server getServer()
    {
        return server;
    }

    public Logger getLogger()
    {
        return logger;
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    public PluginCommand getCommand( String name )
    {
        // The name is passed on as given. Bukkit's lowercases it, also tries the plug-in-prefixed
        // name, and returns null for a command owned by another plug-in.
        return server.getPluginCommand( name );
    }

    public InputStream getResource( String filename )
    {
        try
        {
            URL url = classLoader.getResource( filename );
            if( url == null ) return null;
            URLConnection connection = url.openConnection();
            connection.setUseCaches( false );
            return connection.getInputStream();
        }
        catch( IOException e )
        {
            return null;
        }
    }

    public void saveResource( String resourcePath, boolean replace )
    {
        File file = new File( dataFolder, resourcePath );
        // Returns silently here; Bukkit's logs a warning that the file already exists.
        if( file.exists() && !replace ) return;
        try( InputStream in = getResource( resourcePath ) )
        {
            if( in == null ) throw new IllegalArgumentException( "The embedded resource '" + resourcePath + "' cannot be found" );
            file.getParentFile().mkdirs();
            Files.copy( in, file.toPath(), StandardCopyOption.REPLACE_EXISTING );
        }
        catch( IOException e )
        {
            logger.log( Level.SEVERE, "Could not save " + file, e );
        }
    }

    public FileConfiguration getConfig()
    {
        if( config == null ) reloadConfig();
        return config;
    }

    public void reloadConfig()
    {
        File file = new File( dataFolder, "config.yml" );
        config = new FileConfiguration();
        if( file.exists() )
        {
            try( Reader reader = Files.newBufferedReader( file.toPath(), StandardCharsets.UTF_8 ) )
            {
                config = FileConfiguration.loadConfiguration( reader );
            }
            catch( IOException e )
            {
                logger.log( Level.SEVERE, "Cannot load " + file, e );
            }
        }
        try( InputStream defaults = getResource( "config.yml" ) )
        {
            if( defaults != null ) config.setDefaults( FileConfiguration.loadConfiguration( new InputStreamReader( defaults, StandardCharsets.UTF_8 ) ) );
        }
        catch( IOException e )
        {
            logger.log( Level.SEVERE, "Cannot load the default config.yml", e );
        }
    }

    public void saveConfig()
    {
        try
        {
            getConfig().save( new File( dataFolder, "config.yml" ) );
        }
        catch( IOException e )
        {
            logger.log( Level.SEVERE, "Could not save config.yml", e );
        }
    }

    public void saveDefaultConfig()
    {
        if( !new File( dataFolder, "config.yml" ).exists() ) saveResource( "config.yml", false );
    }
}
