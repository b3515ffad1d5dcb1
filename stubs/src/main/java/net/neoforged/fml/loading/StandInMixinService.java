// Stand-in for the Mixin service a launcher (ModLauncher under NeoForge) provides: classes come from
// the system class loader and their bytes from the class path.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class StandInMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private static IMixinTransformerFactory transformerFactory;

    /** Makes the transformer; Mixin allows one, so call this once, after bootstrapping. */
    static IMixinTransformer createTransformer() {
        if (transformerFactory == null)
            throw new IllegalStateException("Mixin has not offered a transformer factory");
        return transformerFactory.createTransformer();
    }

    @Override
    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory factory)
            transformerFactory = factory;
    }

    /** Mixin's own messages (a mixin target not found, a failed optional mixin) go to slf4j. */
    @Override
    protected ILogger createLogger(String name) {
        return new Slf4jLogger(name);
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return ClassLoader.getSystemResourceAsStream(name);
    }

    @Override
    @Deprecated
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // runTransformers is ignored and the bytes are read untransformed from the system class
        // path, while ModLauncher's service runs its transformers when asked to.
        String resource = name.replace('.', '/') + ".class";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(resource)) {
            if (in == null)
                throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    private static class Slf4jLogger extends LoggerAdapterAbstract {
        private final Logger logger;

        Slf4jLogger(String name) {
            super(name);
            logger = LoggerFactory.getLogger(name);
        }

        private org.slf4j.event.Level level(Level level) {
            return level == Level.FATAL ? org.slf4j.event.Level.ERROR : org.slf4j.event.Level.valueOf(level.name());
        }

        @Override
        public String getType() {
            return "slf4j";
        }

        @Override
        public void catching(Level level, Throwable t) {
            logger.atLevel(level(level)).setCause(t).log("Caught");
        }

        @Override
        public void log(Level level, String message, Object... params) {
            logger.atLevel(level(level)).log(message, params);
        }

        @Override
        public void log(Level level, String message, Throwable t) {
            logger.atLevel(level(level)).setCause(t).log(message);
        }

        @Override
        public <T extends Throwable> T throwing(T t) {
            logger.warn("Throwing", t);
            return t;
        }
    }
}
