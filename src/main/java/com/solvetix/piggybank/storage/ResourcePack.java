/*
 * Copies bundled resource pack zip files from the plugin jar into its data folder. The list of
 * files depends on the server version string PiggyBank.version. installResourcePack picks the
 * names and hands each one to installFile. installFile creates the folder if needed and copies
 * only files not already there.
 */
package com.solvetix.piggybank.storage;

import com.solvetix.piggybank.PiggyBank;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ResourcePack
{
    public static void installResourcePack()
    {
        List<String> files = new ArrayList<>();

        switch (PiggyBank.version)
        {
            // Only this version selects packs; any other value leaves the list empty, and nothing
            // is installed.
            case "v1_20_R1":
            {
                files.add("CoinPack-v15.zip");
                files.add("RubyPack-v15.zip");
                break;
            }
            default:
                break;
        }

        if (files.isEmpty()) return;

        for (String f : files)
        {
            installFile(f);
        }
    }

    public static void installFile(String filename)
    {
        // An empty name would point at the folder itself, so it is skipped.
        if (filename.isEmpty()) return;

        String path = PiggyBank.plugin.getDataFolder().getPath();
        String target = path + File.separator + filename;

        // Check if plugin directory exists
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();

        File fn = new File(target);
        // Files already present are left alone, so a pack already in the folder is never
        // overwritten.
        if (!fn.exists())
        {
            // Copy the file from the plugin's resources to local plugin folder if it does not exist
            try
            {
                InputStream in = PiggyBank.plugin.getResource(filename);
                // getResource gives null when the jar has no entry of that name, and then nothing
                // is copied.
                if (in != null)
                {
                    Files.copy(in, Paths.get(target));
                    in.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            PiggyBank.logger.info(String.format("Installed resource pack %s into plugins/PiggyBank folder", filename));
        }
    }
}
