// Stand-in for the Bukkit API: only what the Hitman plug-in and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.util.Vector;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// A YAML file whose dotted paths are its nested sections.
public class FileConfiguration {
  private Map<String, Object> root = new LinkedHashMap<>();

  /**
   * A missing path gives null here, while Bukkit falls back to a defaults section, such as the
   * plug-in's bundled config.yml.
   */
  public Object get(String path) {
    Object node = root;
    for(String key : path.split("\\.")) {
      if(!(node instanceof Map)) {
        return null;
      }
      node = ((Map<?, ?>) node).get(key);
    }
    return node;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  // A Vector is kept as its section of x, y and z.
  public Vector getVector(String path) {
    Object value = get(path);
    if(!(value instanceof Map)) {
      return null;
    }
    Map<?, ?> xyz = (Map<?, ?>) value;
    return new Vector(((Number) xyz.get("x")).doubleValue(), ((Number) xyz.get("y")).doubleValue(), ((Number) xyz.get("z")).doubleValue());
  }

  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> section = root;
    for(int i = 0; i < keys.length - 1; i++) {
      Object child = section.get(keys[i]);
      if(!(child instanceof Map)) {
        if(value == null) {
          return;
        }
        child = new LinkedHashMap<String, Object>();
        section.put(keys[i], child);
      }
      section = (Map<String, Object>) child;
    }
    String key = keys[keys.length - 1];
    if(value == null) {
      section.remove(key);
    } else if(value instanceof Vector) {
      Vector vector = (Vector) value;
      // A Vector is kept as a plain map of x, y and z, where Bukkit stores it as a serialized
      // Vector tagged with its type.
      section.put(key, new TreeMap<>(Map.of("x", vector.getX(), "y", vector.getY(), "z", vector.getZ())));
    } else {
      section.put(key, value);
    }
  }

  public void load(File file) throws IOException {
    try(Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
      Object data = new Yaml().load(reader);
      root = data instanceof Map ? section((Map<?, ?>) data) : new LinkedHashMap<>();
    }
  }

  public void save(File file) throws IOException {
    file.getParentFile().mkdirs();
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try(Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
      new Yaml(options).dump(root, writer);
    }
  }

  // YAML reads keys such as 123 or yes as numbers and booleans: paths name them as text.
  private static Map<String, Object> section(Map<?, ?> map) {
    Map<String, Object> section = new LinkedHashMap<>();
    map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section((Map<?, ?>) value) : value));
    return section;
  }
}
