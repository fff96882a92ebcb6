/*
 * Loads plugin settings from the Bukkit config.yml into public static fields that the rest of the
 * plugin reads directly. Creating an instance parses the file and then resolves the translated
 * currency names; reloadConfig does the same after rereading the file and reloading locales.
 * Parsing upgrades an outdated file, builds the locale's NumberFormat before applying any decimal
 * pattern, and writes example coins when no currency entries exist. It then builds one ItemStack
 * per currency subsection into currency_items and keeps the lowest value as base_value. SQL
 * settings are read only when sql.enabled is true.
 */
package com.solvetix.piggybank.config;

import com.google.common.collect.ImmutableMap;
import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.storage.LocaleStorage;
import com.solvetix.piggybank.util.MessageUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class Config
{

    /**
     * Taken when the instance is created; reloadConfig replaces it after the plugin rereads the
     * file, so the parse methods see the new contents.
     */
    private FileConfiguration fc = PiggyBank.plugin.getConfig();

    /**
     * A file whose configVersion is below this number, or has no such key, is upgraded and stamped
     * with it.
     */
    private static final int config_version = 7;

    public static boolean debug = false;                    // flag for debugging

    public static String locale = "";                       // locale is set to default
    /**
     * Null until the first parse, then rebuilt from locale on every parse and possibly
     * re-patterned by applyDecimalFormat.
     */
    public static NumberFormat numberFormat = null;         // needed to dynamically set the locale
    public static String decimal_format = "";               // formatting string for decimal values
    public static String currency = "";                     // currency is also set to default
    public static String currency_plural = "";              // same for plural
    /**
     * Like most settings here, these two are assigned only when their key exists, so a missing key
     * leaves 0 on first load and the previous value after a reload.
     */
    public static int max_balance;
    public static int max_withdraw;
    public static boolean fake_accounts = false;
    public static boolean resource_pack = false;

    /**
     * Keys are single-item stacks with their meta and enchantments applied, so lookups by stack
     * depend on ItemStack equality; values are in the same units as base_value.
     */
    public static Map<ItemStack, Double> currency_items = new HashMap<>();
    /**
     * Zero means no item has been registered yet; loadCurrencyItems treats 0 as unset when picking
     * the lowest value.
     */
    public static double base_value = 0;                    // track how much the base currency is worth

    /**
     * Only when this is true does parseConfig fill in the connection fields below; otherwise they
     * keep their initial or previously loaded values.
     */
    public static boolean sql = false;
    public static String driver = "";
    public static String host = "";
    public static int port;
    public static String database = "";
    public static boolean use_ssl = true;
    public static String username = "";
    public static String password = "";

    public static boolean allow_item_use = false;           // allow the player to "use" coins instead of withdrawing to inventory

    /**
     * getCurrency runs after parseConfig because it translates with the locale that parsing sets.
     */
    public Config()
    {
        parseConfig();
        getCurrency();
    }

    private void parseConfig()
    {
        // check our current config file version
        int version = fc.contains( "configVersion", true ) ? fc.getInt( "configVersion" ) : 0;
        // A missing key reads as version 0, so a file without configVersion is upgraded as well.
        if( version < config_version )
            upgradeConfig();

        // debug
        if( fc.contains( "debug" ) ) debug = fc.getBoolean( "debug" );

        // set our locale
        if( fc.contains( "locale" ) ) locale = fc.getString( "locale", "en_us" );
        // Guards against a null lookup result. If the locale key is absent, the field keeps its
        // previous value, and getNumberFormat falls back to US for any value without an
        // underscore.
        if( locale == null ) locale = "en_us";
        // apply the locale
        numberFormat = getNumberFormat( locale );

        // apply any decimal format
        if( fc.contains( "decimal_format" ) )
        {
            // The pattern is applied after numberFormat has been rebuilt for the locale, so it
            // replaces the locale's default pattern while keeping its separator symbols.
            decimal_format = fc.getString( "decimal_format" );
            if( decimal_format != null )
                applyDecimalFormat( decimal_format );
        }

        // set up our default currency items
        createDefaultCurrencyItems( fc );

        // load our currency items
        if( fc.contains( "currency" ) )
        {
            ConfigurationSection cs = fc.getConfigurationSection( "currency" );
            if( cs != null )
            {
                Set<String> keys = cs.getKeys(false);
                // Each subsection becomes one currency item. Scalar values sitting directly under
                // currency are skipped.
                for( String key : keys )
                {
                    // skip any non-currency items
                    if( !cs.isConfigurationSection(key) ) continue;
                    // load the currency item data
                    loadCurrencyItems( key, cs.getConfigurationSection(key) );
                }
            }
        }

        // If no valid item was loaded, base_value stays 0 and the fractional warning below fires.
        // With the example coins (1, 2, 10, 25) the base is 1.0, so neither warning fires.
        if( debug ) PiggyBank.logger.info( String.format( "base value = %.4f", base_value ) );
        if( base_value < 1 )
            PiggyBank.logger.warning( "Using items with fractional values is not recommended for an item based economy!" );
        if( base_value > 1 )
            PiggyBank.logger.warning( "Using a base value greater than 1 is not recommended for an item based economy!" );

        if( fc.contains( "allow_item_use" ) ) allow_item_use = fc.getBoolean( "allow_item_use" );

        // Values are read as ints, so the balance and withdraw limits are whole amounts.
        if( fc.contains( "balance.maximum" ) ) max_balance = fc.getInt( "balance.maximum" );
        if( fc.contains( "withdraw.maximum" ) ) max_withdraw = fc.getInt( "withdraw.maximum" );

        if( fc.contains( "fake_accounts" ) ) fake_accounts = fc.getBoolean( "fake_accounts" );

        if( fc.contains( "resource_pack" ) ) resource_pack = fc.getBoolean( "resource_pack" );

        // load SQL configuration
        if( fc.contains( "sql.enabled" ) ) sql = fc.getBoolean( "sql.enabled" );
        if( sql )
        {
            PiggyBank.logger.info( "Using SQL" );
            driver = fc.contains( "sql.driver" ) ? fc.getString("sql.driver", "mysql") : "mysql";
            // Any other driver name, such as "postgres", is replaced with mysql.
            if( driver == null || (!driver.equals("mysql") && !driver.equals("mariadb")) ) driver = "mysql";
            host = fc.contains( "sql.host" ) ? fc.getString("sql.host", "127.0.0.1") : "127.0.0.1";
            port = fc.contains( "sql.port" ) ? fc.getInt("sql.port", 3306) : 3306;
            database = fc.contains( "sql.database" ) ? fc.getString("sql.database", "piggybank") : "piggybank";
            // SSL is turned on only when sql.use_ssl exists and is true; it does not keep the
            // field's initial true.
            use_ssl = fc.contains( "sql.use_ssl" ) && fc.getBoolean("sql.use_ssl", false);
            username = fc.contains( "sql.username" ) ? fc.getString("sql.username", "piggybank") : "piggybank";
            password = fc.contains( "sql.password" ) ? fc.getString("sql.password", "piggybank") : "piggybank";
        }
    }

    /**
     * With copyDefaults on, saving writes any keys from the plugin's bundled defaults that the
     * file lacks, without overwriting existing values. The new version number is stored so later
     * loads skip the upgrade.
     */
    private void upgradeConfig()
    {
        PiggyBank.logger.log( Level.WARNING, "Upgrading config file to the latest version" );
        fc.options().copyDefaults( true );
        fc.set( "configVersion", config_version );
        PiggyBank.plugin.saveConfig();
    }

    public void reloadConfig()
    {
        if( debug ) PiggyBank.logger.info( "Reloading configuration" );
        // The plugin's cached configuration is rebuilt from disk first, so the following getConfig
        // returns the fresh object rather than the old one.
        PiggyBank.plugin.reloadConfig();
        fc = PiggyBank.plugin.getConfig();
        // parseConfig only ever adds items and lowers base_value, so both are reset first.
        // Otherwise items removed from the file would keep working and keep the old base value.
        currency_items.clear();
        base_value = 0;
        parseConfig();
        // Locales are reloaded after parsing and before getCurrency, so the currency names come
        // from the fresh translations in the new locale.
        LocaleStorage.reloadLocales();
        getCurrency();
    }

    /**
     * Public so callers can refresh the singular and plural currency names after a locale change;
     * both depend on the static locale field.
     */
    public void getCurrency()
    {
        // get translated currency names
        currency = LocaleStorage.translate( "currency", locale );
        currency_plural = LocaleStorage.translate( "currency_plural", locale );
    }

    /**
     * Writes four example coins worth 1, 2, 10 and 25 into the live configuration and saves it
     * when the currency section is missing or empty. Because this runs before the loading loop,
     * parseConfig picks up the examples on the same pass, like user entries.
     */
    private void createDefaultCurrencyItems( FileConfiguration fc )
    {
        // if nothing is defined, setup some default items to use
        if( !fc.contains( "currency" ) ) fc.createSection( "currency" );
        ConfigurationSection cs = fc.getConfigurationSection( "currency" );
        // A present but empty currency section also counts as undefined; createSection below
        // replaces it with a fresh section.
        if( cs == null || cs.getKeys( false ).isEmpty() )
        {
            PiggyBank.logger.warning( "No currency items are defined in the config.yml!" );
            PiggyBank.logger.warning( "Using example currency!" );

            // add some default currency items
            cs = fc.createSection( "currency" );

            // base currency coin
            ConfigurationSection wooden_coin = cs.createSection( "wooden_coin" );
            wooden_coin.set( "item", "minecraft:dead_bush" );
            wooden_coin.set( "name", "&6Wooden Coin" );
            wooden_coin.set( "lore", Arrays.asList( "&r&fThis coin is the standard base currency", "&r&9Earn more coins from jobs, quests or trading!" ) );
            // Each list entry is a one-key map from enchantment name to level, which is the shape
            // loadCurrencyItems reads with getMapList.
            wooden_coin.set( "enchantments", Arrays.asList( ImmutableMap.of("unbreaking", 10), ImmutableMap.of("knockback", 0) ) );
            wooden_coin.set( "damage", 0 );
            wooden_coin.set( "unbreakable", true );
            // All four coins share one material, so custom model data 1 to 4, name and lore are
            // what tell their stacks apart.
            wooden_coin.set( "custom_model_data", 1 );
            wooden_coin.set( "flags", Arrays.asList( "HIDE_ATTRIBUTES", "HIDE_DESTROYS", "HIDE_ENCHANTS", "HIDE_PLACED_ON", "HIDE_POTION_EFFECTS", "HIDE_UNBREAKABLE" ) );
            wooden_coin.set( "value", 1.0 );
            cs.set( "wooden_coin", wooden_coin );

            // stone coin 2x
            ConfigurationSection stone_coin = cs.createSection( "stone_coin" );
            stone_coin.set( "item", "minecraft:dead_bush" );
            stone_coin.set( "name", "&7Stone Coin" );
            stone_coin.set( "lore", Arrays.asList( "&r&fThis coin is worth &e2x &fthe base currency", "&r&9Earn more coins from jobs, quests or trading!" ) );
            stone_coin.set( "enchantments", Arrays.asList( ImmutableMap.of("unbreaking", 10), ImmutableMap.of("knockback", 0) ) );
            stone_coin.set( "damage", 0 );
            stone_coin.set( "unbreakable", true );
            stone_coin.set( "custom_model_data", 2 );
            stone_coin.set( "flags", Arrays.asList( "HIDE_ATTRIBUTES", "HIDE_DESTROYS", "HIDE_ENCHANTS", "HIDE_PLACED_ON", "HIDE_POTION_EFFECTS", "HIDE_UNBREAKABLE" ) );
            stone_coin.set( "value", 2.0 );
            cs.set( "stone_coin", stone_coin );

            // iron coin 10x
            ConfigurationSection iron_coin = cs.createSection( "iron_coin" );
            iron_coin.set( "item", "minecraft:dead_bush" );
            iron_coin.set( "name", "&fIron Coin" );
            iron_coin.set( "lore", Arrays.asList( "&r&fThis is worth &e10x &fthe base currency", "&r&9Earn more coins from jobs, quests or trading!" ) );
            iron_coin.set( "enchantments", Arrays.asList( ImmutableMap.of("unbreaking", 10), ImmutableMap.of("knockback", 0) ) );
            iron_coin.set( "damage", 0 );
            iron_coin.set( "unbreakable", true );
            iron_coin.set( "custom_model_data", 3 );
            iron_coin.set( "flags", Arrays.asList( "HIDE_ATTRIBUTES", "HIDE_DESTROYS", "HIDE_ENCHANTS", "HIDE_PLACED_ON", "HIDE_POTION_EFFECTS", "HIDE_UNBREAKABLE" ) );
            iron_coin.set( "value", 10.0 );
            cs.set( "iron_coin", iron_coin );

            // gold coin 25x
            ConfigurationSection gold_coin = cs.createSection( "gold_coin" );
            gold_coin.set( "item", "minecraft:dead_bush" );
            gold_coin.set( "name", "&eGold Coin" );
            gold_coin.set( "lore", Arrays.asList( "&r&fThis is worth &e25x &fthe base currency", "&r&9Earn more coins from jobs, quests or trading!" ) );
            gold_coin.set( "enchantments", Arrays.asList( ImmutableMap.of("unbreaking", 10), ImmutableMap.of("knockback", 0) ) );
            gold_coin.set( "damage", 0 );
            gold_coin.set( "unbreakable", true );
            gold_coin.set( "custom_model_data", 4 );
            gold_coin.set( "flags", Arrays.asList( "HIDE_ATTRIBUTES", "HIDE_DESTROYS", "HIDE_ENCHANTS", "HIDE_PLACED_ON", "HIDE_POTION_EFFECTS", "HIDE_UNBREAKABLE" ) );
            gold_coin.set( "value", 25.0 );
            cs.set( "gold_coin", gold_coin );

            fc.set( "currency", cs );

            // Saving puts the example coins into config.yml, so the next load finds entries and
            // skips this block.
            PiggyBank.plugin.saveConfig();
        }
    }

    /**
     * Reads one currency subsection into a one-item ItemStack and registers it with its value.
     * Each optional key is read only when it is present with the expected type; anything else
     * keeps its default. Without a resolvable material nothing is registered, although the other
     * keys are still parsed.
     */
    private void loadCurrencyItems( String key, ConfigurationSection cs )
    {
        if( cs == null ) return;

        // determine our item
        Set<String> keys = cs.getKeys( false );
        Material material = null;
        if( keys.contains( "item" ) && cs.isString( "item" ) )
        {
            String itemName = cs.getString( "item" );
            // matchMaterial accepts namespaced names such as "minecraft:dead_bush" as well as
            // plain names. An unknown name is logged and leaves material null, so the entry is
            // dropped.
            Material match = itemName != null ? Material.matchMaterial( itemName ) : null;
            if( match != null )
                material = match;
            else
                PiggyBank.logger.info( String.format( "Invalid Item Material \"%s\" for currency", itemName ) );
        }

        //// itemMeta stuff

        // name
        String displayName = null;
        if( keys.contains( "name" ) && cs.isString( "name" ) )
            displayName = cs.getString( "name" );

        // lore
        List<String> loreList = new ArrayList<>();
        if( keys.contains( "lore" ) )
        {
            // Both a list and a single string are accepted; a non-empty single string becomes a
            // one-line lore.
            if( cs.isList( "lore" ) )
            {
                loreList = cs.getStringList( "lore" );
            }
            if( cs.isString( "lore" ) )
            {
                String line = cs.getString( "lore" );
                if( line != null && !line.isEmpty() )
                    loreList.add( line );
            }
        }

        // enchantments
        Map<String, Integer> enchantments = new HashMap<>();
        if( cs.contains( "enchantments" ) && cs.isList( "enchantments" ) )
        {
            // Entries whose name is not a string or whose level is not an integer are dropped. A
            // later entry with the same name replaces an earlier one.
            List<Map<?, ?>> enchants = cs.getMapList( "enchantments" );
            for( Map<?, ?> map : enchants )
            {
                for( Object k : map.keySet() )
                {
                    if( k instanceof String ench )
                    {
                        Object v = map.get( ench );
                        if( v instanceof Integer level )
                            enchantments.put( ench, level );
                    }
                }
            }
        }

        // skip parsing of the following unless the item is a book
        BookMeta.Generation generation = BookMeta.Generation.ORIGINAL;
        String title = "";
        String author = "";
        List<String> pages = new ArrayList<>();

        // For any material other than a written book, these book fields keep their defaults and
        // are never applied.
        if( material == Material.WRITTEN_BOOK )
        {
            // generation
            if( keys.contains( "generation" ) && cs.isString( "generation" ) )
            {
                String sGen = cs.getString( "generation" );
                // valueOf is case-sensitive, so "copy_of_original" fails and the generation stays
                // ORIGINAL.
                try { generation = BookMeta.Generation.valueOf( sGen ); } catch( IllegalArgumentException | NullPointerException ignored ){ }
            }

            if( keys.contains( "title" ) && cs.isString( "title" ) )
            {
                title = cs.getString( "title" );
                // replace spaces with underscore, then replace escape sequences
                if( title != null ) title = MessageUtil.sectionSymbol( title.replaceAll( " ", "_" ) );
            }

            if( keys.contains( "author" ) && cs.isString( "author" ) )
            {
                author = cs.getString( "author" );
                if( author != null ) author = MessageUtil.sectionSymbol( author );
            }

            if( keys.contains( "pages" ) )
            {
                if( cs.isList( "pages" ) )
                {
                    pages = cs.getStringList( "pages" );
                }
                if( cs.isString( "pages" ) )
                {
                    String page = cs.getString( "pages" );
                    if( page != null && !page.isEmpty() ) pages.add( page );
                }

                // Section-symbol conversion is applied to every page, whether the pages came from
                // a list or a single string.
                for( int i = 0; i < pages.size(); i ++ )
                    pages.set( i, MessageUtil.sectionSymbol(pages.get(i)) );
            }

        }
        //// end of book stuff

        // damage
        int damage = 0;
        // isInt checks for an integer value, so a quoted "5" is a string and leaves damage at 0.
        if( keys.contains( "damage" ) && cs.isInt( "damage" ) )
        {
            try { damage = cs.getInt( "damage" ); } catch( NumberFormatException ignored ) { }
        }

        // unbreakable
        boolean unbreakable = false;
        if( keys.contains( "unbreakable" ) && cs.isBoolean( "unbreakable" ) )
        {
            unbreakable = cs.getBoolean( "unbreakable" );
        }

        // custom model data
        int custom_model_data = 0;
        if( keys.contains( "custom_model_data" ) && cs.isInt( "custom_model_data" ) )
        {
            try { custom_model_data = cs.getInt( "custom_model_data" ); } catch( NumberFormatException ignored ) { }
        }

        // flags
        List<String> flags = new ArrayList<>();
        // As with lore, a single flag name may be given as a string instead of a list.
        if( keys.contains( "flags" ) )
        {
            if( cs.isList( "flags" ) )
            {
                flags = cs.getStringList( "flags" );
            }
            if( cs.isString( "flags" ) )
            {
                String line = cs.getString( "flags" );
                if( line != null && !line.isEmpty() )
                    flags.add( line );
            }
        }

        // item value
        double value = 1;
        // isDouble requires a floating-point value, so an entry written as value: 5 is not read
        // and the item is worth the default 1; writing 5.0 gives 5.
        if( keys.contains( "value" ) && cs.isDouble( "value" ) )
        {
            try { value = cs.getDouble( "value" ); } catch( NumberFormatException ignored ) { }
        }

        if( material != null )
        {
            ItemStack currency_item = new ItemStack( material, 1 );
            ItemMeta meta = currency_item.getItemMeta();
            if( meta != null )
            {
                if( displayName != null )
                    meta.setDisplayName( MessageUtil.sectionSymbol( displayName ).replaceAll( "\\\\u00[aA]7", "\u00a7" ) );

                if( !loreList.isEmpty() )
                {
                    List<String> lore = new ArrayList<>();
                    for( String l : loreList )
                    {
                        // turn escaped section sign sequences into the actual symbol
                        if( l != null )
                        {
                            String line = l.replaceAll( "\\\\u00[aA]7", "\u00a7" );
                            lore.add( MessageUtil.sectionSymbol( line ) );
                        }
                    }
                    meta.setLore( lore );
                }

                // complete book meta
                if( currency_item.getType() == Material.WRITTEN_BOOK && meta instanceof BookMeta )
                {
                    ((BookMeta) meta).setGeneration( generation );
                    // The defaults above are empty strings, so a book without a title or author
                    // leaves that field unset.
                    if( title != null && !title.isEmpty() ) ((BookMeta) meta).setTitle( title );
                    if( author != null && !author.isEmpty() ) ((BookMeta) meta).setAuthor( author );
                    if( !pages.isEmpty() ) ((BookMeta) meta).setPages( pages );
                }

                // damage
                if( meta instanceof Damageable && damage > 0 )
                    ((Damageable) meta).setDamage( damage );

                // Damage is only set for a positive value, so 0 leaves the item undamaged.
                // Unbreakable is only ever turned on here, never explicitly off.
                if( unbreakable )
                    meta.setUnbreakable( true );

                // flags
                for( String f : flags )
                {
                    // Flag names must match ItemFlag constants exactly. Unknown or misspelled
                    // names are skipped silently, so one bad flag does not stop the others from
                    // being added.
                    try
                    {
                        ItemFlag flag = ItemFlag.valueOf( f );
                        meta.addItemFlags( flag );
                    } catch( Exception ignored ) { }
                }

                // custom model data
                if( custom_model_data > 0 )
                    meta.setCustomModelData( custom_model_data );

                // The edited meta has to be written back to the stack; changing the meta object
                // alone does not change currency_item.
                currency_item.setItemMeta( meta );
            }

            // enchantments
            for( String ench : enchantments.keySet() )
            {
                // Names work with or without the minecraft: prefix: both "minecraft:unbreaking"
                // and "unbreaking" resolve to the same key, while unknown names are skipped.
                Enchantment enchantment = Enchantment.getByKey( new NamespacedKey("minecraft", ench.replace("minecraft:", "")) );
                if( enchantment != null )
                {
                    // Negative levels are raised to 0. addUnsafeEnchantment skips the normal
                    // maximum-level check, so a level such as unbreaking 10 is kept.
                    int level = Math.max( 0, enchantments.get( ench ) );
                    currency_item.addUnsafeEnchantment( enchantment, level );
                }
            }

            // After the item is registered, its value becomes base_value if it is lower. With the
            // example coins of 1, 2, 10 and 25, the result is 1 whatever order the keys are read
            // in.
            if( debug )
                PiggyBank.logger.info( String.format( "found currency item %s = %.2f", key, value ) );

            // add the item to our list
            currency_items.put( currency_item, value );

            // the lowest item value becomes our base value
            if( base_value == 0 || value < base_value ) base_value = value;
        }

    }

    /**
     * Splits a locale such as "en_us" at underscores into language "en" and country "us" for
     * java.util.Locale. A value without an underscore uses Locale.US, and parts after a second
     * underscore are ignored.
     */
    public NumberFormat getNumberFormat( String locale )
    {
        java.util.Locale loc = java.util.Locale.US;
        if( !locale.isEmpty() && locale.contains("_") )
        {
            String language = locale.split( "_" )[0];
            String country = locale.split( "_" )[1];
            loc = new java.util.Locale( language, country );
        }
        return NumberFormat.getInstance( loc );
    }

    /**
     * Works only when numberFormat is already a DecimalFormat, so it must be called after
     * numberFormat is built. An invalid pattern throws IllegalArgumentException, which is caught
     * so a bad decimal_format does not stop the rest of config loading.
     */
    public void applyDecimalFormat( String decimal_format )
    {
        if( !decimal_format.isEmpty() )
        {
            try
            {
                if( numberFormat instanceof DecimalFormat )
                {
                    ((DecimalFormat) numberFormat).applyPattern(decimal_format);
                    DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) numberFormat).getDecimalFormatSymbols();
                    if (decimalFormatSymbols.getGroupingSeparator() == '@')
                        numberFormat.setGroupingUsed(false);
                }
            } catch( IllegalArgumentException | NullPointerException ignored ){}
        }
    }

}
