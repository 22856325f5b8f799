// Stand-in for Apoli's PowerTypeRegistry: the power types read from data through the registered factories.
package io.github.apace100.apoli.power;

import com.google.gson.JsonObject;
import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.apoli.registry.ApoliRegistries;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import org.slf4j.LoggerFactory;

public final class PowerTypeRegistry {
    private static final Map<class_2960, PowerType<?>> POWER_TYPES = new HashMap<>();

    /**
     * An id that was never loaded gives null in this stub, unlike Apoli, whose get throws
     * IllegalArgumentException.
     */
    public static PowerType<?> get(class_2960 id) {
        return POWER_TYPES.get(id);
    }

    public static void clear() {
        POWER_TYPES.clear();
    }

    public static void load(class_2960 id, JsonObject json) {
        try {
            PowerFactory<?> factory = ApoliRegistries.POWER_FACTORY.method_17966(new class_2960(json.get("type").getAsString()))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown power type " + json.get("type")));
            POWER_TYPES.put(id, factory.read(json).createType(id));
        } catch (RuntimeException e) {
            LoggerFactory.getLogger("apoli").error("Power {} could not be read: {}", id, e.getMessage());
        }
    }
}
