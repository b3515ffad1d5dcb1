package io.github.tordebex.createarchived;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-side initialization.
 */
public class ClientSetup {
    private static final String YACL_MOD_ID = "yet_another_config_lib_v3";

    /**
     * Registers the config screen when YACL is installed (client only).
     * @param modContainer the mod container
     */
    public static void init(ModContainer modContainer) {
        // Without YACL no screen is registered, and the YACL classes that ConfigScreen references
        // are never needed.
        if (!ModList.get().isLoaded(YACL_MOD_ID)) {
            return;
        }
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (mc, parent) -> ConfigScreen.createScreen(parent));
    }
}
