package modules;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The app's singleton-scoped Hilt module. Dagger inlined its provide methods into
 * ComponentProvider's cases (the API clients, preferences, database and location manager), so the
 * component only holds its instances.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class ApplicationModule {
}
