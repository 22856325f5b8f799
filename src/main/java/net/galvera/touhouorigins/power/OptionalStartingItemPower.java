/*
 * Gives the holder a stack of a configured item when the power is gained. Only holders that are
 * class_1657 get it, and only when method_8608 on their world is false. The item is looked up by
 * identifier in class_7923.field_41178. An identifier with no entry gives nothing, because
 * ifPresent skips the call. giveItem first offers the stack through method_7270 and falls back to
 * method_7328 when that returns false.
 */
package net.galvera.touhouorigins.power;

import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.factory.PowerFactory;
import io.github.apace100.calio.data.SerializableData;
import io.github.apace100.calio.data.SerializableDataTypes;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.galvera.touhouorigins.TouhouOrigins;

public class OptionalStartingItemPower extends Power {

    private final class_2960 itemId;
    /**
     * Stack size from "count", which defaults to 1 in createFactory.
     */
    private final int count;

    public OptionalStartingItemPower(PowerType<?> type, class_1309 entity, class_2960 itemId, int count) {
        super(type, entity);
        this.itemId = itemId;
        this.count = count;
    }

    @Override
    public void onGained() {
        if (entity.method_37908().method_8608() || !(entity instanceof class_1657 player)) {
            return;
        }

        class_7923.field_41178.method_17966(itemId).ifPresent(item -> giveItem(player, item));
    }

    private void giveItem(class_1657 player, class_1792 item) {
        class_1799 stack = new class_1799(item, count);
        if (!player.method_7270(stack)) {
            player.method_7328(stack, false);
        }
    }

    /**
     * "item" has no default, so each power definition must supply it. "count" falls back to 1.
     */
    public static PowerFactory<Power> createFactory() {
        return new PowerFactory<>(TouhouOrigins.id("optional_starting_item"),
                new SerializableData()
                        .add("item", SerializableDataTypes.IDENTIFIER)
                        .add("count", SerializableDataTypes.INT, 1),
                data ->
                        (type, entity) ->
                                new OptionalStartingItemPower(type, entity, data.getId("item"), data.getInt("count"))
        ).allowCondition();
    }
}
