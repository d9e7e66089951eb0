package me.valnonix.main;

import java.io.File;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A file manager
 * <p>Use this class to create configuration files in the plugin directory.
 * Create a FileManager object, one is enough, and add files with
 * {@link #addConfiguration(String, String)}.</p>
 */
public class FileManager {
	
	private Plugin plugin;

    /**
     * One entry per reference; the first file added under a reference stays.
     */
    private HashMap<String, BukkitFile> files = new HashMap<String, BukkitFile>();

    public FileManager() {
        this.plugin = Main.getInstance();
    }
    
    /**
     * Use this method for creating configuration files.
     * <p>If a file with the same reference was already added nothing happens,
     * use {@link #isConfigurationFile(String)} for checking
     * if you are trying to create an already existing file</p>
     * @param reference The new file reference
     * @param fileName The file name (without extension)
     * @see BukkitFile
     */
    public void addConfiguration(String reference, String fileName) {
        if (!files.containsKey(reference)) {
            // Creating a BukkitFile creates and loads the file on disk right away.
            files.put(reference, new BukkitFile(plugin, fileName));
        }
    }

    /**
     * Gets an added file.
     * @param reference The file reference
     * @return the file, or null if no file was added with this reference
     */
    public BukkitFile getBukkitFile(String reference) {
        if (files.containsKey(reference)) {
            return files.get(reference);
        }
        return null;
    }

    /**
     * Checks whether a file was added with this reference.
     * @param reference The file reference
     * @return true if the file exists in this manager
     */
    public boolean isConfigurationFile(String reference) {
        return files.containsKey(reference);
    }

    /**
     * A YAML file in the plugin directory together with its loaded configuration.
     */
    public class BukkitFile {
        private FileConfiguration conf;
        private File f;

        /**
         * Creates the file if it does not exist and loads it.
         * @param plugin Plugin instance
         * @param name File name (without extension)
         */
        public BukkitFile(Plugin plugin, String name) {
            // Files sit directly in the plugin data folder with a .yml extension added to the
            // name.
            f = new File(plugin.getDataFolder(), name + ".yml");
            try {
                if (!f.exists()) {
                    // A failure here is only printed; loading still goes ahead below.
                    f.createNewFile();
                } 
            } catch (Exception ex) { ex.printStackTrace(); }
            // Loading also saves, so a new empty file gets written once at creation.
            reloadFile();
        }

        /**
         * Use this method to get the configuration from a file
         * @return A FileConfiguration object with the file configuration
         */
        public FileConfiguration getFile() {
            return conf;
        }

        /**
         * Use this method to save the file
         * <p>This saves the configuration to the file, use {@link #reloadFile()}
         * to load the file again.</p>
         */
        public void saveFile() {
            try {
                // Save errors are printed and not passed on; callers cannot tell the write failed.
                conf.save(f);
            } catch (Exception ex) { ex.printStackTrace(); }
        }

        /**
         * Loads the configuration from the file and saves it back.
         */
        public void reloadFile() {
            // Any in-memory changes not yet saved are replaced by the file contents.
            conf = YamlConfiguration.loadConfiguration(f);
            saveFile();
        }
    }
}
