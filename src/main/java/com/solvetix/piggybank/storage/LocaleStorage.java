package com.solvetix.piggybank.storage;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Loads the *.json locale files in the plugin data folder into memory, keyed by their
 * language.code.
 */
public class LocaleStorage
{
    /**
     * Version of the bundled locale. A file whose "version" string is lower, such as "12", counts
     * as outdated.
     */
    public final static int locale_version = 13;
    /**
     * Maps locale code to translation key to text. TreeMap keeps each locale's keys sorted.
     */
    public static final Map<String, TreeMap<String, String>> locales = new HashMap<String, TreeMap<String, String>>();

    public static void reloadLocales()
    {
        // Remove previously loaded locale keys
        locales.clear();
        // Clearing first ensures that locales whose files were removed stop resolving.
        loadLocales();
    }

    /**
     * en_us.json is installed before the folder is scanned, so the default locale file exists for
     * the scan.
     */
    public static void loadLocales()
    {
        // Install locales file(s) found within PiggyBank.jar -> resources
        installLocaleFile();

        // Load our locale files
        List<String> jsonFiles = listJsonFiles();
        for (String filename : jsonFiles)
        {
            // Check that file is a locale file
            String locale = containsLocale(filename);
            // Files whose language.code does not match their file name return "" and are skipped.
            if (!locale.isEmpty())
            {
                // Load locale file
                TreeMap<String, String> map = loadLocaleFile(filename);

                // Keep track of loaded locales
                locales.put(locale, map);
            }
        }
    }

    /**
     * Copies to "<name>.backup" and overwrites any earlier backup. Returns false on any I/O error.
     */
    private static boolean backupFile(File fn)
    {
        try
        {
            Path source = Paths.get(fn.getAbsolutePath());
            Path dest = Paths.get(fn.getAbsolutePath() + ".backup");
            Files.copy(source, dest, StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Only en_us.json is installed. A missing file is written. An outdated file is backed up and
     * then overwritten, but if the backup fails the old file stays untouched.
     */
    private static void installLocaleFile()
    {
        String path = PiggyBank.plugin.getDataFolder().getPath();
        String filename = "en_us.json";

        String fname = path + File.separator + filename;

        // Check if plugin directory exists
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();

        // Check if file exists
        File fn = new File(fname);
        if (!fn.exists())
        {
            // If file does not exist, save the default
            PiggyBank.plugin.saveResource(filename, false);
        }
        else
        {
            if (isOutdated(filename))
            {
                // Backup the outdated file
                if (backupFile(fn))
                {
                    // Save updated file
                    PiggyBank.plugin.saveResource(filename, true);
                    PiggyBank.logger.log(Level.WARNING, String.format("Warning! Locale file %s has been updated!", filename));
                    PiggyBank.logger.log(Level.WARNING, "A backup of the old file has been saved with .backup extension.");
                    PiggyBank.logger.log(Level.WARNING, "Please update the new file to include any customized translations.");
                }
                else
                {
                    PiggyBank.logger.log(Level.WARNING, "Error! Could not backup existing locale file");
                }
            }
        }
    }

    private static List<String> listJsonFiles()
    {
        List<String> files = new ArrayList<>();
        String path = PiggyBank.plugin.getDataFolder().getPath();

        File dir = new File(path);
        if (dir.exists())
        {
            // Create an array of json files within this directory
            String[] list = dir.list((file, name) -> name.toLowerCase().endsWith(".json"));

            if (list != null)
            {
                files = Arrays.asList(list);
            }
        }
        return files;
    }

    /**
     * True when the file is missing or unparseable, has no "version", or its version is below
     * locale_version. A numeric version fails the String cast and also counts as outdated, as does
     * a non-integer string.
     */
    private static boolean isOutdated(String filename)
    {
        String path = PiggyBank.plugin.getDataFolder().getPath();
        String fname = path + File.separator + filename;

        // Check if file exists
        File fn = new File(fname);
        if (fn.exists())
        {
            // Instantiate a parser
            JSONParser parser = new JSONParser();
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(fname), StandardCharsets.UTF_8))
            {
                // Load the file using our parser
                JSONObject jsonObject = (JSONObject) parser.parse(reader);

                // Load locale file version
                String version = (String) jsonObject.get("version");
                if (version == null)
                {
                    return true;
                }

                if (Integer.parseInt(version) < locale_version)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    private static String containsLocale(String filename)
    {
        String path = PiggyBank.plugin.getDataFolder().getPath();
        String fname = path + File.separator + filename;

        // Check if file exists
        File fn = new File(fname);
        if (fn.exists())
        {
            // Instantiate a parser
            JSONParser parser = new JSONParser();

            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(fname), StandardCharsets.UTF_8))
            {
                // Load the file using our parser
                JSONObject jsonObject = (JSONObject) parser.parse(reader);

                // Load locale configuration (language.*)
                String language = (String) jsonObject.get("language.name");
                String region = (String) jsonObject.get("language.region");
                String locale = (String) jsonObject.get("language.code");

                // Dont return language code for non-compliant files
                if (!filename.equals(locale + ".json")) return "";

                //Debug message
                if (Config.debug) PiggyBank.logger.info(String.format("Found locale file %s", filename));
                if (Config.debug) PiggyBank.logger.info(String.format("language.name = %s", language));
                if (Config.debug) PiggyBank.logger.info(String.format("language.region = %s", region));
                if (Config.debug) PiggyBank.logger.info(String.format("language.code = %s", locale));

                return locale;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns an empty map if the file is missing or cannot be parsed. A non-string value aborts
     * the loop, and the map keeps only the entries read before it.
     */
    private static TreeMap<String, String> loadLocaleFile(String filename)
    {
        TreeMap<String, String> map = new TreeMap<>();
        String path = PiggyBank.plugin.getDataFolder().getPath();
        String fname = path + File.separator + filename;

        // Check if file exists
        File fn = new File(fname);
        if (fn.exists())
        {
            // Display warning for outdated files
            if (isOutdated(filename))
            {
                PiggyBank.logger.log(Level.WARNING, String.format("Warning! Locale file %s is not the latest version!", filename));
                PiggyBank.logger.log(Level.WARNING, "File should be updated to include and missing translations");
            }

            // Instantiate a parser
            JSONParser parser = new JSONParser();
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(fname), StandardCharsets.UTF_8))
            {
                // Load the file using our parser
                JSONObject jsonObject = (JSONObject) parser.parse(reader);

                // Cycle through file and store translations in memory
                for (Object obj : jsonObject.keySet())
                {
                    String key = (String) obj;
                    String value = (String) jsonObject.get(key);
                    map.put(key, value);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * A missing key yields "<missing translation KEY>" text rather than null.
     */
    public static String translate(String key, String loc)
    {
        // Check that locale is loaded, if not, fallback to default locale of en_us
        if (locales.containsKey(loc))
        {
            // Check that locale contains key
            if (locales.get(loc).containsKey(key))
            {
                // Return locale translation for key
                return locales.get(loc).get(key);
            }
            else
            {
                // Locale does not contain key
                return String.format("<missing translation %s>", key);
            }
        }
        else
        {
            String fallback = "en_us";
            PiggyBank.logger.info(String.format("Error! Missing locale %s, falling back to %s", loc, fallback));
            PiggyBank.logger.info(String.format("Please check the locale in config.yml and that %s.json exists and has correct language.code", loc));

            // Set default language to en_us
            Config.locale = fallback;

            // Check that locale contains key
            if (locales.get(fallback).containsKey(key))
            {
                // Return locale translation for key
                return locales.get(fallback).get(key);
            }
            else
            {
                // Locale does not contain key
                return String.format("<missing translation %s>", key);
            }
        }
    }
}
