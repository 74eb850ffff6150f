/*
 * Replacement (stubs/) for AndroidAutoSize: the configuration's list of activities (of other libraries)
 * that keep the system density.
 */
package me.jessyan.autosize;

import java.util.HashSet;
import java.util.Set;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    /**
     * This class is nested here, while AndroidAutoSize has ExternalAdaptManager as a top-level
     * class in me.jessyan.autosize.external that also has an isRun flag.
     */
    public static final class ExternalAdaptManager {
        private final Set<String> cancelAdapt = new HashSet<>();

        public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
            cancelAdapt.add(activityClass.getCanonicalName());
            return this;
        }

        public synchronized boolean isCancelAdapt(Class<?> activityClass) {
            return cancelAdapt.contains(activityClass.getCanonicalName());
        }
    }
}
