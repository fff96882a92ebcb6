package com.solvetix.piggybank.storage;

import com.solvetix.piggybank.PiggyBank;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Keeps the named accounts in accounts.json in the plugin data folder, one JSON object of account
 * name to balance.
 */
public class AccountStorage
{
    private static final String filename = "accounts.json";

    /**
     * Returns an empty map if the file is missing or cannot be parsed.
     */
    public static TreeMap<String, Double> loadAccountsFile()
    {
        TreeMap<String, Double> map = new TreeMap<>();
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

                // Whole numbers are parsed as Long, so every balance is read as a Number
                for (Object obj : jsonObject.keySet())
                {
                    String key = (String) obj;
                    map.put(key, ((Number) jsonObject.get(key)).doubleValue());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return map;
    }

    @SuppressWarnings("unchecked")
    public static synchronized void saveAccountsFile(TreeMap<String, Double> accounts)
    {
        String path = PiggyBank.plugin.getDataFolder().getPath();
        String fname = path + File.separator + filename;

        // Check if plugin directory exists
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();

        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(accounts);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(fname), StandardCharsets.UTF_8))
        {
            jsonObject.writeJSONString(writer);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
