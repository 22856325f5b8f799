package net.galvera.touhouorigins.power;

import io.github.apace100.apoli.data.ApoliDataTypes;
import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.calio.data.SerializableData;
import io.github.apace100.origins.registry.ModComponents;

import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.galvera.touhouorigins.TouhouOrigins;

/**
 * Runs its entity action on the holder each time the Origins selection screen opens for it, that is
 * when the holder's origin component turns to selecting an origin.
 */
public class ActionOnOriginGuiPower extends Power {

    private final Consumer<class_1297> entityAction;
    private boolean wasSelectingOrigin;

    public ActionOnOriginGuiPower(PowerType<?> type, class_1309 entity, Consumer<class_1297> entityAction) {
        super(type, entity);
        this.entityAction = entityAction;
        setTicking(true);
    }

    @Override
    public void tick() {
        boolean selectingOrigin = entity instanceof class_1657 player && ModComponents.ORIGIN.get(player).isSelectingOrigin();
        // Only the change from not selecting to selecting runs the action, so a screen that stays
        // open runs it once.
        if (selectingOrigin && !wasSelectingOrigin) {
            entityAction.accept(entity);
        }
        wasSelectingOrigin = selectingOrigin;
    }

    public static PowerFactory<Power> createFactory() {
        return new PowerFactory<>(TouhouOrigins.id("action_on_origin_gui"),
                new SerializableData()
                        .add("entity_action", ApoliDataTypes.ENTITY_ACTION),
                data ->
                        (type, entity) ->
                                new ActionOnOriginGuiPower(type, entity, data.get("entity_action"))
        ).allowCondition();
    }
}
