// Stand-in for Apoli's ApoliDataTypes: hud renders, active keys and entity actions (apoli:change_resource only).
package io.github.apace100.apoli.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.power.Active.Key;
import io.github.apace100.apoli.power.PowerTypeReference;
import io.github.apace100.apoli.power.ResourcePower;
import io.github.apace100.apoli.util.HudRender;
import io.github.apace100.calio.data.SerializableDataType;
import java.util.function.Consumer;
import net.minecraft.class_1297;
import net.minecraft.class_2960;

public final class ApoliDataTypes {
    /**
     * Only should_render is read, and it defaults to true; Apoli's hud render also reads fields
     * such as sprite_location and bar_index.
     */
    public static final SerializableDataType<HudRender> HUD_RENDER = new SerializableDataType<>(json ->
            new HudRender(!json.getAsJsonObject().has("should_render") || json.getAsJsonObject().get("should_render").getAsBoolean()));

    public static final SerializableDataType<Key> BACKWARDS_COMPATIBLE_KEY = new SerializableDataType<>(json -> {
        Key key = new Key();
        if (json.isJsonPrimitive()) {
            key.key = json.getAsString();
        } else {
            key.key = json.getAsJsonObject().get("key").getAsString();
            key.continuous = json.getAsJsonObject().has("continuous") && json.getAsJsonObject().get("continuous").getAsBoolean();
        }
        return key;
    });

    public static final SerializableDataType<Consumer<class_1297>> ENTITY_ACTION = new SerializableDataType<>(json -> {
        JsonObject action = json.getAsJsonObject();
        if (!action.get("type").getAsString().equals("apoli:change_resource")) {
            throw new JsonParseException("Unknown entity action type " + action.get("type"));
        }
        PowerTypeReference<ResourcePower> resource = new PowerTypeReference<>(new class_2960(action.get("resource").getAsString()));
        int change = action.get("change").getAsInt();
        boolean set = action.has("operation") && action.get("operation").getAsString().equals("set");
        return entity -> {
            ResourcePower power = PowerHolderComponent.KEY.get(entity).getPower(resource);
            if (power != null) {
                power.setValue(set ? change : power.getValue() + change);
                PowerHolderComponent.syncPower(entity, resource);
            }
        };
    });
}
