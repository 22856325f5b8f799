// Stand-in for Minecraft's TagKey; the ids in each tag are read from data by the stand-in server.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    public static final Map<class_6862<?>, Set<class_2960>> VALUES = new HashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    public boolean contains(class_2960 entry) {
        return VALUES.getOrDefault(this, Set.of()).contains(entry);
    }
}
