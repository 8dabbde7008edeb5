// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML: dotted paths into nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {

	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	private String header;

	//An empty configuration where the file is missing or no valid YAML.
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException ignored) {
		}
		return config;
	}

	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader in = new FileReader(file)) {
			Object data = new Yaml().load(in);
			if (data != null && !(data instanceof Map)) {
				throw new InvalidConfigurationException(file + " is no map.");
			}
			root = data == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) data;
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
	}

	/**
	 * Parent folders are not created here, unlike Bukkit's save.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		StringBuilder text = new StringBuilder();
		if (header != null) {
			for (String line : header.split("\n")) {
				text.append("# ").append(line).append("\n");
			}
		}
		Files.writeString(file.toPath(), text.append(new Yaml(options).dump(root)));
	}

	/**
	 * Returns the configuration itself; Bukkit returns a separate options object.
	 */
	public YamlConfiguration options() {
		return this;
	}

	public YamlConfiguration header(String header) {
		this.header = header;
		return this;
	}

	/**
	 * A nested section comes back as its raw Map, where Bukkit gives a ConfigurationSection.
	 */
	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(node.get(keys[i]) instanceof Map)) {
				node.put(keys[i], new LinkedHashMap<String, Object>());
			}
			node = (Map<String, Object>) node.get(keys[i]);
		}
		// A null value is stored here, where Bukkit's set removes the key.
		node.put(keys[keys.length - 1], value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	private Number getNumber(String path) {
		Object value = get(path);
		return value instanceof Number ? (Number) value : 0;
	}

	public int getInt(String path) {
		return getNumber(path).intValue();
	}

	public long getLong(String path) {
		return getNumber(path).longValue();
	}

	public double getDouble(String path) {
		return getNumber(path).doubleValue();
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		List<?> values = getList(path);
		if (values != null) {
			for (Object value : values) {
				// Any element, null included, becomes text here; Bukkit keeps only strings and
				// primitive wrappers.
				list.add(String.valueOf(value));
			}
		}
		return list;
	}
}
