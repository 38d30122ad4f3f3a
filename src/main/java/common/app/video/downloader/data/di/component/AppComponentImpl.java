/*
 * AppComponent backed by an AppImageLoader. build() makes the component ask the module for the DAO
 * exactly once, so every appDatabase() call returns that same object.
 */
package common.app.video.downloader.data.di.component;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;

import common.app.video.downloader.data.di.module.AppImageLoader;

/**
 * AppComponent built from its module. The DAO is taken from the module once, at build time.
 */
public final class AppComponentImpl implements AppComponent {
    private final AppDatabase appDatabase;

    /**
     * setModule must be called before build(); with a null module this line throws
     * NullPointerException.
     */
    private AppComponentImpl(AppImageLoader module) {
        this.appDatabase = module.provideAppDatabase();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public AppDatabase appDatabase() {
        return appDatabase;
    }

    public static final class Builder {
        private AppImageLoader module;

        public Builder setModule(AppImageLoader module) {
            this.module = module;
            return this;
        }

        public AppComponent build() {
            return new AppComponentImpl(module);
        }
    }
}
