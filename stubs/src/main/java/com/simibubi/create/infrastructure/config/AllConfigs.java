// Stand-in for Create 6.0's AllConfigs: Create's server config, here only the fan processing time at its default.
package com.simibubi.create.infrastructure.config;

public class AllConfigs {
    private static final CServer SERVER = new CServer();

    public static CServer server() {
        return SERVER;
    }

    public static class CServer {
        public final CKinetics kinetics = new CKinetics();
    }

    public static class CKinetics {
        /** Ticks a fan takes to process an item (per started group of 16 in a stack). */
        public final ConfigInt fanProcessingTime = new ConfigInt(150);
    }

    public static class ConfigInt {
        private final int value;

        ConfigInt(int value) {
            this.value = value;
        }

        public Integer get() {
            return value;
        }
    }
}
