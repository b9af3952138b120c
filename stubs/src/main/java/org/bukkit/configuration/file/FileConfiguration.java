// Stand-in for the Bukkit API's FileConfiguration: top-level keys only, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class FileConfiguration {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public class Options {
		// With copyDefaults on, getKeys and save include the default keys
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	protected Map<String, Object> values() {
		Map<String, Object> all = new LinkedHashMap<>(map);
		if(copyDefaults && defaults != null)
			defaults.map.forEach(all::putIfAbsent);
		return all;
	}

	public String getString(String key) {
		Object value = map.containsKey(key) || defaults == null ? map.get(key) : defaults.map.get(key);
		return value == null ? null : value.toString();
	}

	// A null value removes the key
	public void set(String key, Object value) {
		if(value == null)
			map.remove(key);
		else
			map.put(key, value);
	}

	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored and only top-level keys come back, unlike Bukkit, where true
		// also lists nested paths.
		return values().keySet();
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
	}
}
