// Stand-in of a Minecraft server, not a real one: only what lets JukeboxExtended run (README: Stand-in).
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/** config.yml as read from the data folder; a key it lacks answers the jar's default. */
public class StandInConfig extends FileConfiguration {

	private final Map<?, ?> values;
	private final Map<?, ?> defaults;

	public StandInConfig(File file, InputStream defaults) {
		try {
			this.defaults = read(defaults);
			values = read(file.exists() ? new FileInputStream(file) : null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<?, ?> read(InputStream in) throws IOException {
		if (in == null) return Collections.emptyMap();
		try (InputStream yaml = in) {
			Map<?, ?> map = new Yaml().load(yaml);
			return map == null ? Collections.emptyMap() : map;
		}
	}

	private Object get(String path, Class<?> type) {
		Object value = values.get(path);
		return type.isInstance(value) ? value : type.isInstance(defaults.get(path)) ? defaults.get(path) : null;
	}

	@Override
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path, Boolean.class));
	}

	@Override
	public int getInt(String path) {
		Number number = (Number) get(path, Number.class);
		return number == null ? 0 : number.intValue();
	}

	@Override
	public List<?> getList(String path) {
		return (List<?>) get(path, List.class);
	}
}
