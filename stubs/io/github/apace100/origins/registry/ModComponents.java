// Stand-in for Origins' ModComponents.
package io.github.apace100.origins.registry;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import io.github.apace100.origins.component.OriginComponent;

public final class ModComponents {
    /**
     * Any entity gets an origin component here; Origins attaches it to players only.
     */
    public static final ComponentKey<OriginComponent> ORIGIN = new ComponentKey<>(entity -> new OriginComponent());
}
