// Stand-in for Apoli's PowerFactory: a serializer id, its data fields and the constructor of its powers.
package io.github.apace100.apoli.power.factory;

import com.google.gson.JsonObject;
import io.github.apace100.apoli.power.Power;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.calio.data.SerializableData;
import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class PowerFactory<P extends Power> {
    private final class_2960 id;
    private final SerializableData data;
    private final Function<SerializableData.Instance, BiFunction<PowerType<P>, class_1309, P>> factoryConstructor;

    public PowerFactory(class_2960 id, SerializableData data, Function<SerializableData.Instance, BiFunction<PowerType<P>, class_1309, P>> factoryConstructor) {
        this.id = id;
        this.data = data;
        this.factoryConstructor = factoryConstructor;
    }

    // Lets the power's JSON name a condition; the stand-in has no condition types to read it with.
    public PowerFactory<P> allowCondition() {
        return this;
    }

    public class_2960 getSerializerId() {
        return id;
    }

    public Instance read(JsonObject json) {
        return new Instance(factoryConstructor.apply(data.read(json)));
    }

    public class Instance {
        private final BiFunction<PowerType<P>, class_1309, P> constructor;

        Instance(BiFunction<PowerType<P>, class_1309, P> constructor) {
            this.constructor = constructor;
        }

        public P apply(PowerType<P> type, class_1309 entity) {
            return constructor.apply(type, entity);
        }

        public PowerType<P> createType(class_2960 id) {
            return new PowerType<>(id, this);
        }
    }
}
