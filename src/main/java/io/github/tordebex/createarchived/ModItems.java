/*
 * Registers one plain item, winrar_icon, through a deferred item register that CreateArchived
 * attaches to the mod event bus.
 */
package io.github.tordebex.createarchived;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(CreateArchived.MODID);
    
    public static final DeferredItem<Item> WINRAR_ICON = ITEMS.register(
        "winrar_icon", 
        () -> new Item(new Item.Properties())
    );
}
