/*
 * Starts the plugin and keeps what other classes read in static fields: the instance, the logger,
 * the server version, the name of the first world and the Config. On enable it writes the default
 * config if none exists and loads the locales and the Config. If the config asks for them, it then
 * installs the resource pack and starts the fake accounts. After that it registers the listeners
 * and the two commands, and it adds each placeholder expansion only when that placeholder plugin
 * is loaded. On disable it shuts the fake accounts down again if the flag is set.
 */
package com.solvetix.piggybank;

import com.solvetix.piggybank.commands.ExchangeCommand;
import com.solvetix.piggybank.commands.PiggyBankCommand;
import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.listeners.CommandListener;
import com.solvetix.piggybank.listeners.PlayerListener;
import com.solvetix.piggybank.modules.FakeAccount;
import com.solvetix.piggybank.placeholders.Expansion;
import com.solvetix.piggybank.placeholders.MVdWExpansion;
import com.solvetix.piggybank.storage.LocaleStorage;
import com.solvetix.piggybank.storage.ResourcePack;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PiggyBank extends JavaPlugin
{
    public static PiggyBank plugin;
    public static Logger logger;
    public static final String prefix = "piggybank";
    public static String version = "";                      // server version from the server's package, e.g. v1_20_R1
    public static String level_name = "";                   // the main world
    public static Config config;

    @Override
    public void onEnable()
    {
        plugin = this;
        logger = getLogger();
        String serverPackage = getServer().getClass().getPackage().getName();
        // lastIndexOf gives -1 when the package name has no dot, so adding 1 gives 0 and the whole
        // name is kept.
        version = serverPackage.substring( serverPackage.lastIndexOf( '.' ) + 1 );
        // get(0) throws IndexOutOfBoundsException if the server has no worlds loaded when the
        // plugin is enabled.
        level_name = getServer().getWorlds().get( 0 ).getName();

        saveDefaultConfig();
        // Config translates the currency names, so the locales come first
        LocaleStorage.loadLocales();
        config = new Config();

        if( Config.resource_pack ) ResourcePack.installResourcePack();
        if( Config.fake_accounts ) FakeAccount.onEnable();

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents( new CommandListener(), this );
        pm.registerEvents( new PlayerListener(), this );
        // getCommand returns null for a name that plugin.yml does not declare, so both names must
        // stay declared there.
        getCommand( "exchange" ).setExecutor( new ExchangeCommand() );
        getCommand( prefix ).setExecutor( new PiggyBankCommand() );

        // The check is by plugin name, so a server without PlaceholderAPI never builds the
        // expansion.
        if( pm.getPlugin( "PlaceholderAPI" ) != null ) new Expansion( this ).register();
        if( pm.getPlugin( "MVdWPlaceholderAPI" ) != null ) new MVdWExpansion( this ).register();
    }

    @Override
    public void onDisable()
    {
        // This reads the static flag as it is now, which can differ from the value checked in
        // onEnable if a reload changed it since.
        if( Config.fake_accounts ) FakeAccount.onDisable();
    }
}
