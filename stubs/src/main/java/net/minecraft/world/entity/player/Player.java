// Stand-in for Minecraft 1.21.1's Player: an entity with an inventory that can drop items.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);

    public Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Spawns even an empty stack; the game returns null for an empty one and throws the item
     * forward.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity dropped = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(dropped);
        return dropped;
    }
}
