// Stand-in for Minecraft's DataTracker: values by tracked-data key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private final Map<class_2940<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        // An unset key gives null here, unlike Minecraft, which throws.
        return (T) values.get(data);
    }

    public <T> void set(class_2940<T> data, T value) {
        values.put(data, value);
    }
}
