/*
 * Stand-in for the Minecraft server (CraftBukkit for Minecraft 1.20.1; plug-ins read the server version from
 * this package's name). It loads the plug-ins in ./plugins, keeps the world "world" and its players, writes
 * and reads their data files as Minecraft does, and runs the console lines that README.md lists.
 */
package org.bukkit.craftbukkit.v1_20_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jnbt.ByteTag;
import org.jnbt.CompoundTag;
import org.jnbt.DoubleTag;
import org.jnbt.IntTag;
import org.jnbt.ListTag;
import org.jnbt.NBTCompression;
import org.jnbt.NBTInputStream;
import org.jnbt.NBTOutputStream;
import org.jnbt.StringTag;
import org.jnbt.Tag;

public class CraftServer implements Server
{
    static
    {
        System.setProperty( "java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n" );
    }

    /**
     * A sender with every permission: a command block, or the console.
     */
    private class Sender implements CommandSender
    {
        private final String name;

        Sender( String name )
        {
            this.name = name;
        }

        @Override
        public void sendMessage( String message )
        {
            print( name, message );
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public boolean hasPermission( String name )
        {
            // Every permission is granted, whereas in Bukkit even an op sender lacks a permission
            // whose default is false unless it is set.
            return true;
        }

        @Override
        public boolean isOp()
        {
            return true;
        }
    }

    private class Console extends Sender implements ConsoleCommandSender
    {
        Console()
        {
            super( "CONSOLE" );
        }
    }

    private final PrintStream out;
    private final File pluginFolder;
    private final List<World> worlds;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final CommandSender console = new Console();
    private final CommandSender commandBlock = new Sender( "@" );

    public CraftServer( File root, PrintStream out )
    {
        this.out = out;
        pluginFolder = new File( root, "plugins" );
        worlds = List.of( new World( "world", new File( root, "world" ), this ) );
        pluginManager.addPlugin( () -> "PlaceholderAPI" );
        pluginManager.addPlugin( () -> "MVdWPlaceholderAPI" );
    }

    public static void main( String[] args ) throws Exception
    {
        CraftServer server = new CraftServer( new File( "." ), System.out );
        File[] jars = server.pluginFolder.listFiles( ( dir, name ) -> name.endsWith( ".jar" ) );
        if( jars != null )
            for( File jar : jars ) server.loadPlugin( jar );
        server.enablePlugins();
        BufferedReader in = new BufferedReader( new InputStreamReader( System.in, StandardCharsets.UTF_8 ) );
        for( String line = in.readLine(); line != null && !line.equals( "stop" ); line = in.readLine() )
        {
            try
            {
                server.command( line );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
        server.stop();
        System.exit( 0 );
    }

    /**
     * Loads a plug-in jar, or a folder laid out like one, as described by its plugin.yml.
     */
    public JavaPlugin loadPlugin( File file ) throws Exception
    {
        URLClassLoader loader = new URLClassLoader( new URL[]{ file.toURI().toURL() }, getClass().getClassLoader() );
        PluginDescriptionFile description;
        try( Reader reader = new InputStreamReader( loader.findResource( "plugin.yml" ).openStream(), StandardCharsets.UTF_8 ) )
        {
            description = new PluginDescriptionFile( reader );
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass( description.getMain() ).getDeclaredConstructor().newInstance();
        plugin.init( this, description, new File( pluginFolder, description.getName() ), loader );
        // Only the command names become commands here; Bukkit also registers their aliases and a
        // name prefixed with the plug-in's name.
        for( String name : description.getCommands().keySet() )
            commands.put( name, new PluginCommand( name, plugin ) );
        pluginManager.addPlugin( plugin );
        plugins.add( plugin );
        return plugin;
    }

    public void enablePlugins()
    {
        for( JavaPlugin plugin : plugins )
        {
            plugin.getLogger().info( "Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion() );
            plugin.onEnable();
        }
    }

    /**
     * Disables the plug-ins, waits for their asynchronous tasks and saves the players still online.
     */
    public void stop() throws Exception
    {
        for( JavaPlugin plugin : plugins )
        {
            plugin.getLogger().info( "Disabling " + plugin.getName() );
            plugin.onDisable();
        }
        async.shutdown();
        async.awaitTermination( 1, TimeUnit.MINUTES );
        for( Player player : new ArrayList<>( players.values() ) )
            quit( player );
    }

    public void command( String line ) throws Exception
    {
        String[] words = line.split( " ", 3 );
        switch( words[0] )
        {
            case "join" -> join( words[1] );
            case "quit" -> quit( player( words[1] ) );
            case "op" -> player( words[1] ).setOp( true );
            case "perm" -> player( words[1] ).addPermission( words[2] );
            case "give" ->
            {
                String[] item = words[2].split( " " );
                Material material = Objects.requireNonNull( Material.matchMaterial( item[0] ), "unknown material " + item[0] );
                player( words[1] ).getInventory().addItem( new ItemStack( material, Integer.parseInt( item[1] ) ) );
            }
            case "inv" -> print( "inv", Arrays.stream( player( words[1] ).getInventory().getContents() )
                    .filter( Objects::nonNull ).map( ItemStack::toString ).collect( Collectors.joining( ", " ) ) );
            case "click" ->
            {
                Player player = player( words[1] );
                Action action = words[2].equals( "block" ) ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR;
                PlayerInteractEvent event = new PlayerInteractEvent( player, action, player.getInventory().getItem( 0 ) );
                pluginManager.callEvent( event );
                print( "click", event.isCancelled() ? "cancelled" : "not cancelled" );
            }
            case "tab" ->
            {
                CommandSender sender = switch( words[1] )
                {
                    case "console" -> console;
                    case "block" -> commandBlock;
                    default -> player( words[1] );
                };
                String buffer = words.length > 2 ? words[2] : "";
                // the server's own suggestions for an argument: online players whose names start with the last word
                String last = buffer.substring( buffer.lastIndexOf( ' ' ) + 1 ).toLowerCase();
                List<String> names = new ArrayList<>();
                for( Player player : players.values() )
                    if( buffer.contains( " " ) && player.getName().toLowerCase().startsWith( last ) ) names.add( player.getName() );
                TabCompleteEvent event = new TabCompleteEvent( sender, buffer, names );
                pluginManager.callEvent( event );
                print( "tab", String.join( ", ", event.getCompletions() ) );
            }
            case "as" -> dispatchCommand( player( words[1] ), words[2] );
            case "papi" -> print( "papi", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders( new OfflinePlayer( this, words[1] ), words[2] ) );
            case "mvdw" -> print( "mvdw", be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders( player( words[1] ), words[2] ) );
            default -> dispatchCommand( console, line );
        }
    }

    public boolean dispatchCommand( CommandSender sender, String commandLine )
    {
        String[] words = commandLine.split( " " );
        PluginCommand command = commands.get( words[0].toLowerCase() );
        if( command == null )
        {
            sender.sendMessage( "Unknown command \"" + words[0] + "\"" );
            return false;
        }
        return command.execute( sender, words[0], Arrays.copyOfRange( words, 1, words.length ) );
    }

    private Player player( String name )
    {
        for( Player player : players.values() )
            if( player.getName().equals( name ) ) return player;
        throw new IllegalArgumentException( name + " is not online" );
    }

    /**
     * A player joins with the inventory and persistent data of their data file, if they have one.
     */
    public Player join( String name ) throws IOException
    {
        Player player = new Player( this, name );
        if( player.hasPlayedBefore() )
        {
            try( NBTInputStream in = new NBTInputStream( new FileInputStream( dataFile( player.getUniqueId() ) ), NBTCompression.GZIP ) )
            {
                CompoundTag root = (CompoundTag) in.readTag();
                if( root.getTag( "Inventory" ) instanceof ListTag items )
                    for( Tag item : items.getValue() ) readItem( player, (CompoundTag) item );
                // Only double values come back as persistent data, while CraftBukkit restores each
                // stored type.
                if( root.getTag( "BukkitValues" ) instanceof CompoundTag values )
                    for( Tag value : values.getValue().values() )
                        if( value instanceof DoubleTag number )
                            player.getPersistentDataContainer().set( NamespacedKey.fromString( number.getName() ), PersistentDataType.DOUBLE, number.getValue() );
            }
        }
        players.put( player.getUniqueId(), player );
        print( "server", name + " joined the game" );
        return player;
    }

    private void readItem( Player player, CompoundTag tag )
    {
        Material material = Material.matchMaterial( ((StringTag) tag.getTag( "id" )).getValue() );
        if( material == null ) return;
        ItemStack item = new ItemStack( material, ((ByteTag) tag.getTag( "Count" )).getValue() );
        ItemMeta meta = item.getItemMeta();
        if( tag.getTag( "tag" ) instanceof CompoundTag extra )
        {
            if( extra.getTag( "Damage" ) instanceof IntTag damage ) meta.setDamage( damage.getValue() );
            meta.setUnbreakable( extra.getTag( "Unbreakable" ) instanceof ByteTag unbreakable && unbreakable.getValue() != 0 );
        }
        item.setItemMeta( meta );
        player.getInventory().setItem( ((ByteTag) tag.getTag( "Slot" )).getValue(), item );
    }

    /**
     * A player leaves: their inventory and persistent data are written into their data file, whose other
     * tags stay.
     */
    public void quit( Player player ) throws IOException
    {
        File file = dataFile( player.getUniqueId() );
        CompoundTag root = new CompoundTag( "" );
        if( file.exists() )
        {
            try( NBTInputStream in = new NBTInputStream( new FileInputStream( file ), NBTCompression.GZIP ) )
            {
                root = (CompoundTag) in.readTag();
            }
        }
        List<Tag> items = new ArrayList<>();
        ItemStack[] contents = player.getInventory().getContents();
        for( int slot = 0; slot < contents.length; slot++ )
        {
            if( contents[slot] == null ) continue;
            CompoundTag item = new CompoundTag( "" );
            item.addTag( new ByteTag( "Slot", (byte) slot ) );
            item.addTag( new StringTag( "id", contents[slot].getType().getKey().toString() ) );
            item.addTag( new ByteTag( "Count", (byte) contents[slot].getAmount() ) );
            ItemMeta meta = contents[slot].getItemMeta();
            CompoundTag extra = new CompoundTag( "tag" );
            if( meta.getDamage() > 0 ) extra.addTag( new IntTag( "Damage", meta.getDamage() ) );
            if( meta.isUnbreakable() ) extra.addTag( new ByteTag( "Unbreakable", (byte) 1 ) );
            if( !extra.getValue().isEmpty() ) item.addTag( extra );
            items.add( item );
        }
        root.addTag( new ListTag( "Inventory", 10, items ) );
        CompoundTag values = new CompoundTag( "BukkitValues" );
        PersistentDataContainer data = player.getPersistentDataContainer();
        for( NamespacedKey key : data.getKeys() )
            values.addTag( new DoubleTag( key.toString(), data.get( key, PersistentDataType.DOUBLE ) ) );
        // as Minecraft does, empty persistent data leaves no BukkitValues
        if( values.getValue().isEmpty() ) root.getValue().remove( "BukkitValues" );
        else root.addTag( values );
        file.getParentFile().mkdirs();
        try( NBTOutputStream out = new NBTOutputStream( new FileOutputStream( file ), NBTCompression.GZIP ) )
        {
            out.writeTag( root );
        }
        players.remove( player.getUniqueId() );
        print( "server", player.getName() + " left the game" );
    }

    public File dataFile( UUID id )
    {
        return new File( worlds.get( 0 ).getWorldFolder(), "playerdata" + File.separator + id + ".dat" );
    }

    public void print( String name, String text )
    {
        out.println( "[" + name + "] " + text );
    }

    public void runAsync( Runnable task )
    {
        async.execute( task );
    }

    public PluginCommand getPluginCommand( String name )
    {
        // The name is looked up exactly as given, while Bukkit lower-cases it and also finds
        // aliases.
        return commands.get( name );
    }

    @Override
    public World getWorld( String name )
    {
        for( World world : worlds )
            if( world.getName().equals( name ) ) return world;
        return null;
    }

    @Override
    public List<World> getWorlds()
    {
        // An immutable list is handed out, while CraftBukkit returns a fresh modifiable copy of
        // its worlds.
        return worlds;
    }

    @Override
    public OfflinePlayer getOfflinePlayer( UUID id )
    {
        Player player = getPlayer( id );
        return player != null ? player : new OfflinePlayer( this, id, null );
    }

    @Override
    public Player getPlayer( UUID id )
    {
        return players.get( id );
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers()
    {
        // The live map view is handed out, so removing from it removes players; Bukkit returns an
        // unmodifiable view.
        return players.values();
    }

    @Override
    public PluginManager getPluginManager()
    {
        return pluginManager;
    }
}
