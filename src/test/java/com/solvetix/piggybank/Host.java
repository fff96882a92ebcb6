package com.solvetix.piggybank;

import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.storage.LocaleStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;

/**
 * Starts the stand-in server in a folder, with PiggyBank loaded from target/classes, and runs console
 * lines on it.
 */
public class Host
{
    public static final String GOLD = """
            currency:
              nugget:
                item: minecraft:gold_nugget
                value: 1.0
              ingot:
                item: minecraft:gold_ingot
                value: 9.0
              block:
                item: minecraft:gold_block
                value: 81.0
            """;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    public final File root;
    public final CraftServer server;

    /**
     * config, when not null, is written as config.yml before the start.
     */
    public Host( File root, String config ) throws Exception
    {
        this.root = root;
        // a server loads the plug-in's classes anew on each start; the tests share them, so the state of
        // a fresh load is put back
        Config.currency_items.clear();
        Config.base_value = 0;
        LocaleStorage.locales.clear();
        if( config != null ) write( "plugins/PiggyBank/config.yml", config );
        server = new CraftServer( root, new PrintStream( output, true, StandardCharsets.UTF_8 ) );
        server.loadPlugin( new File( "target/classes" ) );
        server.enablePlugins();
    }

    /**
     * Runs console lines and returns what they printed.
     */
    public String run( String... lines ) throws Exception
    {
        output.reset();
        for( String line : lines )
            server.command( line );
        return output.toString( StandardCharsets.UTF_8 );
    }

    public Set<String> tab( String sender, String buffer ) throws Exception
    {
        String line = run( "tab " + sender + " " + buffer ).trim().substring( "[tab]".length() ).trim();
        return line.isEmpty() ? Set.of() : Set.of( line.split( ", " ) );
    }

    public File file( String path )
    {
        return new File( root, path );
    }

    public String read( String path ) throws IOException
    {
        return Files.readString( file( path ).toPath() );
    }

    public void write( String path, String text ) throws IOException
    {
        file( path ).getParentFile().mkdirs();
        Files.writeString( file( path ).toPath(), text );
    }
}
