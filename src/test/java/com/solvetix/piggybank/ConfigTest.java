/*
 * Tests reloading config.yml and the locales, the replacement of an outdated locale file,
 * installing the resource packs, upgrading the config version, and reading currency item entries.
 * Each test starts a server through Host in a temporary folder and writes files under
 * plugins/PiggyBank. It then checks the static Config fields or the files the plugin wrote.
 */
package com.solvetix.piggybank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvetix.piggybank.config.Config;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest
{
    private static final String CONFIG = "plugins/PiggyBank/config.yml";

    @TempDir
    File root;

    @Test
    void reloadPutsTheEditedConfigInForce() throws Exception
    {
        Host host = new Host( root, Host.GOLD );
        host.run( "join Steve", "give Steve gold_nugget 1" );
        host.write( "plugins/PiggyBank/de_de.json", """
                {"version": "13", "language.name": "Deutsch", "language.region": "Deutschland", "language.code": "de_de",
                 "currency": "Münze", "command.reload": "neu", "command.reload.success": "Neu geladen.",
                 "command.reload.usage": "/piggybank neu"}
                """ );
        // The edited config turns the nugget into dead_bush and switches to the German locale, but
        // neither change takes effect before a reload.
        host.write( CONFIG, Host.GOLD.replace( "gold_nugget", "dead_bush" ) + "locale: de_de\n" );

        // Steve lacks the permission, so the reload is refused; the usage is still in English
        // because nothing has been reloaded yet.
        assertEquals( "[Steve] \u00a7cUsage: /piggybank reload\n", host.run( "as Steve piggybank reload" ) );
        // The success text is already German, so the locale is in force before the message is
        // sent.
        assertEquals( "[CONSOLE] Neu geladen.\n", host.run( "piggybank reload" ) );
        assertEquals( "Münze", Config.currency );
        // Steve's nugget is no longer currency, so his click on a block is not cancelled.
        assertEquals( "[click] not cancelled\n", host.run( "click Steve block" ) );
        // The reload word is now "neu", so "reload" gets the German usage, and Steve without the
        // permission gets the same for "neu".
        assertEquals( "[CONSOLE] /piggybank neu\n[Steve] /piggybank neu\n", host.run( "piggybank reload", "as Steve piggybank neu" ) );
        host.run( "perm Steve piggybank.reload" );
        assertEquals( "[Steve] Neu geladen.\n", host.run( "as Steve piggybank neu" ) );

        // dropping the cheapest item raises the base value
        host.write( CONFIG, Host.GOLD.replaceAll( "(?s)  nugget:.*?value: 1.0\n", "" ) );
        host.run( "piggybank neu" );
        // With the 1.0 nugget gone, the cheapest item left is the 9.0 ingot.
        assertEquals( 9.0, Config.base_value );
        assertEquals( 2, Config.currency_items.size() );
    }

    @Test
    void outdatedLocaleIsReplacedAndUnknownLocaleFallsBack() throws Exception
    {
        // Overwrites the en_us.json that this first start wrote with one at version 12.
        new Host( root, null ).write( "plugins/PiggyBank/en_us.json", "{\"version\": \"12\", \"language.code\": \"en_us\"}" );
        Host host = new Host( root, Host.GOLD + "locale: xx_yy\n" );
        // The outdated file is kept as a .backup, and a version 13 file is written in its place.
        assertTrue( host.read( "plugins/PiggyBank/en_us.json.backup" ).contains( "\"12\"" ) );
        assertTrue( host.read( "plugins/PiggyBank/en_us.json" ).contains( "\"version\": \"13\"" ) );
        // No file exists for xx_yy, so the locale falls back to en_us and the currency name comes
        // from it.
        assertEquals( "coin", Config.currency );
        assertEquals( "en_us", Config.locale );
    }

    @Test
    void resourcePacksAreInstalledOnce() throws Exception
    {
        Host host = new Host( root, Host.GOLD + "resource_pack: true\n" );
        // The pack zip is written to the data folder with pack_format 15 in its pack.mcmeta.
        try( ZipFile zip = new ZipFile( host.file( "plugins/PiggyBank/RubyPack-v15.zip" ) ) )
        {
            assertTrue( new String( zip.getInputStream( zip.getEntry( "pack.mcmeta" ) ).readAllBytes() ).contains( "\"pack_format\": 15" ) );
        }
        host.write( "plugins/PiggyBank/CoinPack-v15.zip", "edited" );
        host.server.stop();
        new Host( root, null );
        // The CoinPack file edited before the restart is left as it is, so a pack that already
        // exists is not written again.
        assertEquals( "edited", host.read( "plugins/PiggyBank/CoinPack-v15.zip" ) );
    }

    @Test
    void configWithoutVersionIsUpgraded() throws Exception
    {
        Host host = new Host( root, Host.GOLD );
        String config = host.read( CONFIG );
        // A config without configVersion is upgraded to 7 and gets the default sections, sql among
        // them, while its currency is kept.
        assertTrue( config.contains( "configVersion: 7" ) && config.contains( "sql:" ) && config.contains( "nugget:" ), config );

        host.write( CONFIG, Host.GOLD + "configVersion: 7\n" );
        new Host( root, null );
        // A config already at version 7 is not upgraded, so no sql section is added.
        assertFalse( host.read( CONFIG ).contains( "sql:" ) );
    }

    @Test
    void currencyItemRules() throws Exception
    {
        // The note mixes valid settings with an unknown enchantment and an unknown flag, and the
        // stone names a material that does not exist.
        new Host( root, """
                currency:
                  note:
                    item: minecraft:written_book
                    name: '&6Bank Note'
                    generation: COPY_OF_ORIGINAL
                    title: Bank Note
                    author: '&eThe Bank'
                    pages: Worth &l100
                    enchantments:
                    - unbreaking: -5
                    - no_such_enchantment: 3
                    flags: [HIDE_ENCHANTS, HIDE_NOTHING]
                    custom_model_data: 7
                    value: 100.0
                  stone:
                    item: minecraft:no_such_block
                    value: 2.0
                """ );
        ItemStack note = new ItemStack( Material.WRITTEN_BOOK, 1 );
        BookMeta meta = (BookMeta) note.getItemMeta();
        meta.setDisplayName( "\u00a76Bank Note" );
        meta.setGeneration( BookMeta.Generation.COPY_OF_ORIGINAL );
        // The title "Bank Note" from the config is expected back as Bank_Note.
        meta.setTitle( "Bank_Note" );
        meta.setAuthor( "\u00a7eThe Bank" );
        meta.setPages( List.of( "Worth \u00a7l100" ) );
        // Only HIDE_ENCHANTS is expected, so the unknown HIDE_NOTHING must be skipped.
        meta.addItemFlags( ItemFlag.HIDE_ENCHANTS );
        meta.setCustomModelData( 7 );
        note.setItemMeta( meta );
        // The level of -5 is expected to end as 0, and no_such_enchantment is expected to be left
        // out.
        note.addUnsafeEnchantment( Enchantment.getByKey( new NamespacedKey( "minecraft", "unbreaking" ) ), 0 );
        // Only the note is expected, so the stone with an unknown material is not in
        // currency_items.
        assertEquals( Map.of( note, 100.0 ), Config.currency_items );
    }
}
