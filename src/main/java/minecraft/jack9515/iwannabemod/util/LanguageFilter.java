/*
 * Keeps a YAML word-filter file in the plugin data folder and turns its entries into regex
 * patterns in the plugin's shared list. Call load before parse, because parse reads the config
 * that load fills. On the first run, load creates the file and copies the bundled default resource
 * into it. Entries under "advanced" are used as regex fragments exactly as written. String entries
 * under "simple" are widened so they still match when letters are repeated or spaced out.
 */
package minecraft.jack9515.iwannabemod.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Pattern;

import minecraft.jack9515.iwannabemod.IWANNABEMOD;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageFilter {

    private static YamlConfiguration config = new YamlConfiguration();

    public static File filter = new File(IWANNABEMOD.dataFolder, "languageFilter.yml");

    public static void load() {
        filter.getParentFile().mkdirs();
        if (!filter.exists()) {
            try {
                filter.createNewFile();
                copy(IWANNABEMOD.getInstance().getResource("languageFilter.yml"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // A malformed or unreadable file is ignored without any message.
            config.load(filter);
        } catch (InvalidConfigurationException | IOException ignored) {
        }
    }

    public static void parse() {
        List<?> advancedRegexes = config.getList("advanced");
        for (Object advancedRegex : advancedRegexes) {
            // Wrapping the entry in .* on both sides lets a whole-string match succeed wherever
            // the fragment appears in the text.
            IWANNABEMOD.regexs.add(Pattern.compile(".*" + advancedRegex + ".*"));
        }

        List<?> simpleRegexes = config.getList("simple");
        for (Object simpleRegex : simpleRegexes) {
            // Non-string entries in the simple list are skipped.
            if (simpleRegex instanceof String) {
                String s = (String) simpleRegex;
                // every character but the last may repeat and be followed by whitespace
                IWANNABEMOD.regexs.add(Pattern.compile(".*" + s.replaceAll(".(?=.)", "$0+\\\\s*") + ".*"));
            }
        }
    }

    /**
     * Streams the bundled resource into the filter file in chunks of up to 1024 bytes. The loop
     * stops as soon as read returns 0 or -1.
     */
    private static void copy(InputStream in) {
        try {
            OutputStream out = new FileOutputStream(filter);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
