// Stand-in for Calio's SerializableData: named fields, each required or with a default, read from a JSON object.
package io.github.apace100.calio.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2960;

public class SerializableData {
    private static final Object REQUIRED = new Object();

    private final Map<String, SerializableDataType<?>> types = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();

    public SerializableData add(String name, SerializableDataType<?> type) {
        return add(name, type, REQUIRED);
    }

    public SerializableData add(String name, SerializableDataType<?> type, Object defaultValue) {
        types.put(name, type);
        defaults.put(name, defaultValue);
        return this;
    }

    public Instance read(JsonObject json) {
        Instance instance = new Instance();
        types.forEach((name, type) -> {
            if (json.has(name)) {
                instance.values.put(name, type.read(json.get(name)));
            } else if (defaults.get(name) == REQUIRED) {
                throw new JsonParseException("Missing required field: " + name);
            } else {
                instance.values.put(name, defaults.get(name));
            }
        });
        return instance;
    }

    public class Instance {
        private final Map<String, Object> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T get(String name) {
            return (T) values.get(name);
        }

        public int getInt(String name) {
            return get(name);
        }

        public double getDouble(String name) {
            return get(name);
        }

        public float getFloat(String name) {
            return get(name);
        }

        public boolean getBoolean(String name) {
            return get(name);
        }

        public class_2960 getId(String name) {
            return get(name);
        }
    }
}
