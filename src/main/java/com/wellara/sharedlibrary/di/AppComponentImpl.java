/*
 * Wires the three modules into cached providers and serves both the getters and member injection
 * from them. Builder collects the modules, requires AppModule and defaults the other two, then the
 * constructor runs initialize once to build every provider. Each getter and each inject method
 * pulls from the same providers, so a GamesActivity and a caller of getEventBus see one shared
 * event bus, and likewise for every binding. Providers that need a Context or PlayerSettings hold
 * the component's own cached provider for it, so dependents share those single instances too.
 */
package com.wellara.sharedlibrary.di;

import android.content.Context;

import com.wellara.sharedlibrary.ads.AdManager;
import com.wellara.sharedlibrary.eventbus.EventBusWrapper;
import com.wellara.sharedlibrary.activity.GamesActivity;
import com.wellara.sharedlibrary.activity.GamesActivityInjector;
import com.wellara.sharedlibrary.settings.PlayerSettings;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayerKt;
import com.wellara.sharedlibrary.timing.ActiveTimeTracker;
import com.wellara.sharedlibrary.managers.BitmapCache;
import com.wellara.sharedlibrary.managers.FontLoader;
import com.wellara.sharedlibrary.managers.PreferenceStore;
import com.wellara.sharedlibrary.managers.TaskRunner;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  private Provider<Context> contextProvider;
  private Provider<TaskRunner> taskRunnerProvider;
  private Provider<EventBusWrapper> eventBusProvider;
  private Provider<PlayerSettings> playerSettingsProvider;
  private Provider<ActiveTimeTracker> activeTimeTrackerProvider;
  private Provider<PreferenceStore> preferenceStoreProvider;
  private Provider<FontLoader> fontLoaderProvider;
  private Provider<BitmapCache> bitmapCacheProvider;
  private Provider<MusicSoundPlayer> soundPlayerProvider;
  private Provider<AdManager> adManagerProvider;

  /**
   * Only build calls this, after module defaults are filled in, so every module field is non-null
   * here.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Every binding is wrapped so that each instance is created only once.
  private void initialize(final Builder builder) {
    // Order matters here. contextProvider and playerSettingsProvider must be assigned before the
    // providers that take them, or those would capture null.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    // Nothing is constructed here: DoubleCheck defers each factory call until the first get, so a
    // binding that is never requested is never built.
    this.taskRunnerProvider = DoubleCheck.provider(TaskRunnerFactory.create(builder.appModule));
    this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.appModule));
    this.playerSettingsProvider = DoubleCheck.provider(PlayerSettingsFactory.create(builder.networkModule));
    // Receives the wrapped playerSettingsProvider, so the tracker gets the same PlayerSettings
    // that getPlayerSettings returns rather than a second one.
    this.activeTimeTrackerProvider = DoubleCheck.provider(RepositoryFactory.create(builder.serviceModule, playerSettingsProvider));
    // This and the next three bindings share contextProvider, so they all receive the single
    // Application from AppModule.
    this.preferenceStoreProvider = DoubleCheck.provider(SettingsFactory.create(builder.serviceModule, contextProvider));
    this.fontLoaderProvider = DoubleCheck.provider(FontLoaderFactory.create(builder.serviceModule, contextProvider));
    this.bitmapCacheProvider = DoubleCheck.provider(BitmapCacheFactory.create(builder.serviceModule, contextProvider));
    this.soundPlayerProvider = DoubleCheck.provider(SoundPlayerFactory.create(builder.serviceModule, contextProvider));
    this.adManagerProvider = DoubleCheck.provider(AdManagerFactory.create(builder.serviceModule));
  }

  @Override
  public Context getContext() {
    // The first call creates the value and later calls return the cached one; DoubleCheck also
    // makes concurrent first calls agree on one instance.
    return contextProvider.get();
  }

  @Override
  public TaskRunner getTaskRunner() {
    return taskRunnerProvider.get();
  }

  @Override
  public EventBusWrapper getEventBus() {
    return eventBusProvider.get();
  }

  @Override
  public PlayerSettings getPlayerSettings() {
    return playerSettingsProvider.get();
  }

  @Override
  public ActiveTimeTracker getActiveTimeTracker() {
    return activeTimeTrackerProvider.get();
  }

  @Override
  public PreferenceStore getPreferences() {
    return preferenceStoreProvider.get();
  }

  @Override
  public FontLoader getFontLoader() {
    return fontLoaderProvider.get();
  }

  @Override
  public BitmapCache getBitmapLoader() {
    return bitmapCacheProvider.get();
  }

  @Override
  public MusicSoundPlayer getSoundPlayer() {
    return soundPlayerProvider.get();
  }

  @Override
  public AdManager getAdManager() {
    return adManagerProvider.get();
  }

  /**
   * Sets fields on an instance created elsewhere. That instance need not be the one getSoundPlayer
   * returns.
   */
  @Override
  public void inject(MusicSoundPlayer instance) {
    injectMusicSoundPlayerMembers(instance);
  }

  @Override
  public void inject(GamesActivity instance) {
    injectGamesActivityMembers(instance);
  }

  private MusicSoundPlayer injectMusicSoundPlayerMembers(MusicSoundPlayer instance) {
    // Resolving these providers may build the task runner and preference store on first use, which
    // in turn builds their dependencies, here the Application context for the store.
    MusicSoundPlayerKt.setExecutor(instance, taskRunnerProvider.get());
    MusicSoundPlayerKt.setSettings(instance, preferenceStoreProvider.get());
    return instance;
  }

  private GamesActivity injectGamesActivityMembers(GamesActivity instance) {
    // The sound player set here is the component's shared one, the same object getSoundPlayer
    // returns.
    GamesActivityInjector.setEventBus(instance, eventBusProvider.get());
    GamesActivityInjector.setSoundPlayer(instance, soundPlayerProvider.get());
    GamesActivityInjector.setActiveTimeTracker(instance, activeTimeTrackerProvider.get());
    GamesActivityInjector.setPreferences(instance, preferenceStoreProvider.get());
    GamesActivityInjector.setPlayerSettings(instance, playerSettingsProvider.get());
    GamesActivityInjector.setTaskRunner(instance, taskRunnerProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;
    private NetworkModule networkModule;
    private ServiceModule serviceModule;

    private Builder() {
    }

    /**
     * Only AppModule is mandatory because it needs an Application; the other modules take no
     * arguments and are filled in with fresh defaults.
     */
    public AppComponent build() {
      if (appModule == null) {
        // The message names the class, for example com.wellara.sharedlibrary.di.AppModule must be
        // set.
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      return new AppComponentImpl(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // Rejects null at once with a NullPointerException, so an unset module can only come from
      // never calling the setter, which build then catches.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      // A supplied module replaces the default that build would otherwise create.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder setServiceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }
  }
}
