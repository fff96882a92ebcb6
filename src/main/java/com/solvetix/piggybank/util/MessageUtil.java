package com.solvetix.piggybank.util;

import com.solvetix.piggybank.storage.LocaleStorage;

import org.bukkit.command.CommandSender;

public class MessageUtil
{
    /**
     * Sends the translation of key in the given locale, with its colour codes turned.
     */
    public static void sendMessage( CommandSender sender, String key, String locale )
    {
        sender.sendMessage( sectionSymbol( LocaleStorage.translate( key, locale ) ) );
    }

    /**
     * Turns "&" colour and format codes, such as "&6" or "&l", into section sign codes.
     */
    public static String sectionSymbol( String text )
    {
        return text.replaceAll( "&([0-9a-fk-orA-FK-OR])", "\u00a7$1" );
    }
}
