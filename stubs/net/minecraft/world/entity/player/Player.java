// Stand-in of Minecraft's Player: hands and inventory, sneaking, game mode, chat and action bar kept for the
// host to read, and the game's paths for a right click (interactOn) and a left click (attack).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private ItemStack offhand = ItemStack.EMPTY;
    protected GameType gameMode = GameType.SURVIVAL;
    public final List<Component> chat = new ArrayList<>();
    public Component actionBar;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public Component getDisplayName() { return Component.literal(name); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offhand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else offhand = stack;
    }

    public void sendSystemMessage(Component message) { chat.add(message); }

    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) actionBar = message;
        else chat.add(message);
    }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        // Spawned at the player's feet with no motion; Minecraft spawns it near eye height, throws
        // it and returns null for an empty stack.
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) { return target.interact(this, hand); }

    /**
     * Always deals 1 damage; Minecraft derives it from the player's attack damage and more.
     */
    public void attack(Entity target) { target.hurt(new DamageSource(this), 1.0F); }
}
