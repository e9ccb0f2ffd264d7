package registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

/**
 * Caches load paths by data, resource and transcode class. get returns null when nothing was
 * stored and the shared empty path when a miss was stored, so callers check isEmptyLoadPath.
 */
public class LoadPathCache {
  // Stored in place of a null path so that missing paths are cached as well.
  private static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH =
      new LoadPath<>(Object.class, Object.class, Object.class,
          Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class,
          Collections.emptyList(), new UnitTranscoder<>(), null)), null);

  private final androidx.collection.ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache =
      new androidx.collection.ArrayMap<>();
  private final AtomicReference<MultiClassKey> cachedKey = new AtomicReference<>();

  // Reuses a released key when one is available instead of allocating a new one.
  private MultiClassKey takeKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // getAndSet(null) hands the single spare key to one caller only. Concurrent callers get null
    // and allocate their own, so no key is changed by two threads at once.
    MultiClassKey key = cachedKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getLoadPath(
      Class<Data> dataClass,
      Class<TResource> resourceClass,
      Class<Transcode> transcodeClass) {
    LoadPath<Data, TResource, Transcode> result;
    MultiClassKey key = takeKey(dataClass, resourceClass, transcodeClass);
    synchronized (cache) {
      // Unchecked cast: a path stored under this class triple is assumed to have these type
      // parameters.
      result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
    }
    // The key goes back to the spare slot only after the lookup has finished with it.
    cachedKey.set(key);
    return result;
  }

  /**
   * Caches the given path for the three classes; a null path is stored as the empty
   * load path so that negative results are cached too.
   */
  public void putLoadPath(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      // A new key is stored because the map keeps it. The reusable key from takeKey is changed on
      // later lookups.
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY_LOAD_PATH : path);
    }
  }

  @SuppressWarnings("unchecked")
  public boolean isEmptyLoadPath(LoadPath<?, ?, ?> loadPath) {
    // Matches only the one shared empty instance that putLoadPath stores for null.
    return EMPTY_LOAD_PATH.equals(loadPath);
  }
}
