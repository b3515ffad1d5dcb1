package io.github.tordebex.createarchived;

import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.slf4j.Logger;

/**
 * Main mod class for Create: Archived addon.
 * Enables item aggregation over Create's logistics chains.
 */
@Mod(CreateArchived.MODID)
public class CreateArchived
{
    public static final String MODID = "create_archived";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Mod initialization.
     * Registers components, items and config.
     * Sets up client-side config screen if running on the physical client.
     *
     * @param modEventBus Bus for mod lifecycle events
     * @param modContainer The container for metadata and config registration
     */
    public CreateArchived(IEventBus modEventBus, ModContainer modContainer) {
        AggregateComponent.DATA_COMPONENT_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        // As a SERVER config its values belong to each world and load with the server. Until then
        // AggregateConfig returns defaults.
        modContainer.registerConfig(ModConfig.Type.SERVER, AggregateConfig.SPEC);

        // Keeps the client-only screen setup off dedicated servers.
        if(FMLEnvironment.dist.isClient())
            ClientSetup.init(modContainer);
        // Tooltips fire on the game event bus, not the mod bus.
        NeoForge.EVENT_BUS.addListener(this::onItemTooltip);

        LOGGER.info("Create: Archived has been initialized!");
    }


    private void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Checking has first means the unboxing on the next line never meets null.
        if (stack.has(AggregateComponent.AGGREGATE_COUNT.get())) {
            int count = stack.get(AggregateComponent.AGGREGATE_COUNT.get());
            // Yellow label, then the count in gold, for example "<label>: 150".
            event.getToolTip().add(Component.literal("\u00a7e")
                    .append(Component.translatable("tooltip.create_archived.belt_items"))
                    .append(Component.literal(": \u00a76" + count)));
        }
    }
}
