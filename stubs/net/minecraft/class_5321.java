// Stand-in for Minecraft's RegistryKey: a registry id and a value id.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
}
