// Stand-in for FML's net.neoforged.fml.ModList: a container for each mod of the LoadingModList.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
    private static ModList instance;

    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    /**
     * Builds itself on first call, unlike FML, whose get() is null before mod loading.
     */
    public static synchronized ModList get() {
        if (instance == null)
            instance = new ModList();
        return instance;
    }

    private ModList() {
        for (IModInfo mod : LoadingModList.get().getMods())
            containers.put(mod.getModId(), new ModContainer(mod));
    }

    public boolean isLoaded(String modId) {
        return containers.containsKey(modId);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }
}
