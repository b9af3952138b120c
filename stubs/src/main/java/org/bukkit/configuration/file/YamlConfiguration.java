// Stand-in for the Bukkit API's YamlConfiguration, reading and writing YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	// A missing or unreadable file gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file) {
		try(Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch(IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration configuration = new YamlConfiguration();
		// Malformed YAML throws here, whereas Bukkit's loadConfiguration logs it and returns an
		// empty configuration.
		Object loaded = new Yaml().load(reader);
		if(loaded instanceof Map<?, ?> values)
			values.forEach((key, value) -> configuration.map.put(String.valueOf(key), value));
		return configuration;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values());
	}
}
