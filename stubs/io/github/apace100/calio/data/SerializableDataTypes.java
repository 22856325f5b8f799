// Stand-in for Calio's SerializableDataTypes.
package io.github.apace100.calio.data;

import com.google.gson.JsonElement;
import net.minecraft.class_2960;

public final class SerializableDataTypes {
    public static final SerializableDataType<Integer> INT = new SerializableDataType<>(JsonElement::getAsInt);
    public static final SerializableDataType<Double> DOUBLE = new SerializableDataType<>(JsonElement::getAsDouble);
    public static final SerializableDataType<Float> FLOAT = new SerializableDataType<>(JsonElement::getAsFloat);
    public static final SerializableDataType<Boolean> BOOLEAN = new SerializableDataType<>(JsonElement::getAsBoolean);
    public static final SerializableDataType<class_2960> IDENTIFIER = new SerializableDataType<>(json -> new class_2960(json.getAsString()));
}
