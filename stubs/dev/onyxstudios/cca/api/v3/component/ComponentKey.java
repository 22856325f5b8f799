// Stand-in for Cardinal Components' ComponentKey: one component per entity, made on first use.
package dev.onyxstudios.cca.api.v3.component;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;
import net.minecraft.class_1297;

public final class ComponentKey<C> {
    private final Map<class_1297, C> components = new WeakHashMap<>();
    private final Function<class_1297, C> factory;

    public ComponentKey(Function<class_1297, C> factory) {
        this.factory = factory;
    }

    public C get(Object provider) {
        return components.computeIfAbsent((class_1297) provider, factory);
    }
}
