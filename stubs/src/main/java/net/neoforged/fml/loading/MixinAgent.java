// Stand-in for the part of FML and ModLauncher that applies mods' mixins: a Java agent
// (Premain-Class of the stubs jar) that loads the mixin configs named by the mods on the class path
// and runs Mixin's transformer on every class loaded afterwards.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.LinkedHashSet;
import java.util.Set;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent {
    private static final Logger LOGGER = LoggerFactory.getLogger("MixinAgent");
    private static final String[] SKIPPED = {"java.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "com.llamalad7.", "org.objectweb.", MixinAgent.class.getName(), StandInMixinService.class.getName(),
            StandInGlobalProperties.class.getName()};

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        // A mixin config plugin may read the mod list in onLoad, so it is read first.
        LoadingModList mods = LoadingModList.get();
        MixinBootstrap.init();
        Set<String> configs = new LinkedHashSet<>();
        for (ModFileInfo file : mods.getModFiles())
            configs.addAll(file.getMixinConfigs());
        for (String config : configs) {
            LOGGER.info("Adding mixin config {}", config);
            Mixins.addConfiguration(config);
        }
        // MixinExtras hooks into the active transformer, so that one is made first.
        IMixinTransformer transformer = StandInMixinService.createTransformer();
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // Without a launcher Mixin can't tell the side; "client" mixins apply only on the client.
        MixinEnvironment.getCurrentEnvironment().setSide(FMLEnvironment.dist.isClient()
                ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || internalName == null)
                    return null;
                String name = internalName.replace('/', '.');
                for (String prefix : SKIPPED)
                    if (name.startsWith(prefix))
                        return null;
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws and would load the class unchanged.
                    // As in the game, a mixin that fails must stop the class: bytes that are no class
                    // make its loading fail with a ClassFormatError.
                    LOGGER.error("Mixin failed on {}; the class is left unloadable", name, t);
                    return new byte[4];
                }
            }
        });
        LOGGER.info("Mixin transformer ready; {} mod(s), mixin configs {}", mods.getMods().size(), configs);
    }
}
