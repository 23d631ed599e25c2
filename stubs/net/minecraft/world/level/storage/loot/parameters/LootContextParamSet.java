// Stand-in of Minecraft's LootContextParamSet: the set of parameters a roll gets.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
}
