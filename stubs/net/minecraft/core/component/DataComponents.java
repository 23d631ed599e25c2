// Stand-in of Minecraft's DataComponents: the two components the mod sets on stacks.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.Fireworks;

public class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>() {
    };
    public static final DataComponentType<Fireworks> FIREWORKS = new DataComponentType<>() {
    };
}
