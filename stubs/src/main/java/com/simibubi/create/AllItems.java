// Stand-in for Create 6.0's AllItems: Create's items that the mod's tests use, registered under create:*.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Plain Item fields here, where Create holds its items as Registrate ItemEntry objects.
 */
public final class AllItems {
    public static final Item BELT_CONNECTOR = register("belt_connector", new Item.Properties());
    public static final Item POWDERED_OBSIDIAN = register("powdered_obsidian", new Item.Properties());
    public static final Item IRON_SHEET = register("iron_sheet", new Item.Properties());

    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("create", name), new Item(properties));
    }

    private AllItems() {
    }
}
