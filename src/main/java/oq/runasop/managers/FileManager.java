/*
 * Loads and saves YAML files in the plugin's data folder. settingsList caches the settings and
 * messages files; reloadAllSettingsData fills it and then points the plugin's msgConfig and
 * settings fields at those objects. getConcreteData instead builds a fresh configuration from disk
 * on every call, and saveData writes a given configuration without touching the cache. For both
 * paths, a bundled resource of the same name is copied out when the file is missing and is also
 * applied as defaults.
 */
package oq.runasop.managers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import oq.runasop.RunAsOP;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {
	public RunAsOP pl;
	public Map<String, FileConfiguration> settingsList = new HashMap<String, FileConfiguration>();
	/**
	 * Only these names are cached, so any other file, such as tempop, is read through
	 * getConcreteData.
	 */
	final String[] pluginConfigNames = {"settings", "messages"};

	public FileManager(RunAsOP pl) {
		this.pl = pl;
	}

	// Save data to internal directory (locally)
	public void saveLocalData(String name) {
		if(!settingsList.containsKey(name)) {
			Bukkit.getLogger().info("Can't save " + name + " as it does not exist locally!");
			return;
		}
		try {
			// This writes the cached object, including any defaults that initDataFrom copied in.
			settingsList.get(name).save(new File(pl.getDataFolder(), name + ".yml"));
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes newData straight to the file and leaves settingsList untouched. Returns false when
	 * the write fails.
	 */
	public boolean saveData(String name, FileConfiguration newData) {
		try {
			newData.save(new File(pl.getDataFolder(), name + ".yml"));
			return true;
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public FileConfiguration getLocalData(String name) {
		if(!settingsList.containsKey(name)) {
			Bukkit.getLogger().info("Can't get " + name + " as it does not exist locally!");
			// An unknown name yields null, which updateShortCuts would then store in the plugin's
			// fields.
			return null;
		}
		return settingsList.get(name);
	}

	/**
	 * Changes made to the returned object persist only if they are passed to saveData, since the
	 * next call rereads the file.
	 */
	public FileConfiguration getConcreteData(String name) {
		return initDataFrom(name);
	}

	public FileConfiguration initDataFrom(String name) {
		File dataFile = new File(pl.getDataFolder(), name + ".yml");
		// Bukkit returns an empty configuration when the file is missing or unreadable.
		YamlConfiguration configuration = YamlConfiguration.loadConfiguration(dataFile);

		InputStream resource = pl.getResource(name + ".yml");
		if(resource != null) {
			if(!dataFile.exists())
				pl.saveResource(name + ".yml", false);
			// The file is loaded again so that a copy just saved from the resource is the one that
			// is read.
			configuration = YamlConfiguration.loadConfiguration(dataFile);
			Reader defConfigStream = null;
			try {
				defConfigStream = new InputStreamReader(resource, "UTF-8");
			} catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				configuration.setDefaults(defConfig);
				// Keys that exist only in the resource become part of the configuration, so the
				// next save writes them into the file.
				configuration.options().copyDefaults(true);
			}
			try {
				resource.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		return configuration;
	}

	// This is the only function to call for initializing the plugin, or for reloading all data
	public void reloadAllSettingsData() {
		for(String name : pluginConfigNames) {
			FileConfiguration data = initDataFrom(name);
			settingsList.put(name, data);
			saveLocalData(name); // Also save a local (modifiable) copy
		}
		// This must follow the loop so that the plugin's fields point at the newly loaded objects.
		updateShortCuts();
	}

	private void updateShortCuts() {
		pl.msgConfig = getLocalData("messages");
		pl.settings = getLocalData("settings");
	}
}
