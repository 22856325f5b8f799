// Stand-in for Apoli's PowerTypeReference: a power type looked up by id when used; unknown ids make no power.
package io.github.apace100.apoli.power;

import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class PowerTypeReference<T extends Power> extends PowerType<T> {
    public PowerTypeReference(class_2960 identifier) {
        super(identifier, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T create(class_1309 entity) {
        PowerType<?> referenced = PowerTypeRegistry.get(getIdentifier());
        return referenced == null ? null : (T) referenced.create(entity);
    }
}
