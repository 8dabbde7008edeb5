package minecraft.jack9515.iwannabemod.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import minecraft.jack9515.iwannabemod.IWANNABEMOD;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

//A yml file in the plugin's data folder.
public class ConfigFile {

	public File configFile;
	private YamlConfiguration config = new YamlConfiguration();

	//Load the file if it is already there.
	public ConfigFile(String name){
		configFile = new File(IWANNABEMOD.dataFolder, name);
		// Without the file the configuration stays empty; after copyDefaults or create, call
		// loadConfig to read what was written.
		if (configFile.exists()){
			loadConfig();
		}
	}

	public YamlConfiguration getConfig(){
		return config;
	}

	//Write the jar's file of the same name if there is none.
	public void copyDefaults(){
		if (!configFile.exists()){
			// Files.copy makes no folders and refuses a target that exists, which the check above
			// rules out.
			configFile.getParentFile().mkdirs();
			try (InputStream in = IWANNABEMOD.getInstance().getResource(configFile.getName())){
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadConfig(){
		try {
			config.load(configFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	public void create(){
		// Never overwrites a file that is there; a missing one gets the current, possibly empty,
		// settings.
		if (!configFile.exists()){
			save();
		}
	}

	public void save(){
		try {
			config.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
