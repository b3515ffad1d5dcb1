package io.github.tordebex.createarchived;

import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Blocks mixins into Create classes for unsupported versions of Create.<br>
 * Supports 6.0.10 <= Create < 6.1.0; see {@link #isSupported(ArtifactVersion)} for more details.
 */
public class AggregateMixinPlugin implements IMixinConfigPlugin {
    private static final Logger LOGGER = LoggerFactory.getLogger("create_archived");

    /**Prefix for Create classes, used to stop mixining if target Create version is not supported */
    private static final String CREATE_CLASS_PREFIX = "com.simibubi.create.";

    /**
     * Starts as true, so mixins still apply when Create is absent or its version cannot be read.
     */
    private boolean createSupported = true;

    @Override
    public void onLoad(String mixinPackage) {
        try {
            LoadingModList mods = LoadingModList.get();
            if (mods == null)
                return;

            IModInfo create;

            // The first mod in Create's mod file is taken as Create itself.
            if (mods.getModFileById("create") != null)
                create = mods.getModFileById("create").getMods().get(0);
            else {
                // Create is not installed
                return;
            }

            ArtifactVersion version = create.getVersion();

            createSupported = isSupported(version);
            if (!createSupported) {
                LOGGER.error("Create {} is not supported (requires 6.0.10 up to, not including, 6.1.0). "
                        + "Item aggregation is disabled to avoid corrupting items.", version);
            }
        } catch (RuntimeException | LinkageError e) {
            // createSupported stays true here, so every mixin is still applied.
            LOGGER.warn("Could not determine the Create version, assuming it is supported", e);
        }
    }

    /**
     * Exact version bounds: requires 6.0.x where x >= 10.
     *
     * @return false if version is not supported
     */

    private static boolean isSupported(ArtifactVersion v) {
        if (v.getMajorVersion()!=6)
            return false;
        if (v.getMinorVersion()!=0)
            return false;
        return v.getIncrementalVersion()>=10;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Mixins into non-Create classes are always applied
        return createSupported || !targetClassName.startsWith(CREATE_CLASS_PREFIX);
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those listed in the mixin config.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
