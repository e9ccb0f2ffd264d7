/*
 * Groups model loader factories into named buckets and answers lookups by scanning buckets in
 * bucketNames order and the entries within each bucket in insertion order. add creates a bucket on
 * first use and appends its name to the priority list. setBucketPriorityList reorders the names
 * without dropping any. Each public method is synchronized on the instance, so the name list and
 * the map change together.
 */
package registry;

import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {
  private final List<String> bucketNames = new ArrayList<>();
  private final Map<String, List<ModelLoaderEntry<?, ?>>> buckets =
      new HashMap<>();

  /**
   * A new name goes to the end of bucketNames, giving it the lowest priority until
   * setBucketPriorityList moves it.
   */
  private synchronized List<ModelLoaderEntry<?, ?>> getBucket(String bucketName) {
    if (!bucketNames.contains(bucketName)) {
      bucketNames.add(bucketName);
    }
    List<ModelLoaderEntry<?, ?>> entries = buckets.get(bucketName);
    if (entries == null) {
      entries = new ArrayList<>();
      buckets.put(bucketName, entries);
    }
    return entries;
  }

  public synchronized <A, Data> void add(
      String bucketName,
      ModelLoaderFactory<A, Data> factory,
      Class<A> modelClass,
      Class<Data> dataClass) {
    List<ModelLoaderEntry<?, ?>> entries = getBucket(bucketName);
    entries.add(
        new ModelLoaderEntry<>(
            modelClass,
            dataClass,
            factory));
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public synchronized <A, Data> List<ModelLoaderFactory<A, Data>> getModelLoaders(Class<A> modelClass, Class<Data> dataClass) {
    List<ModelLoaderFactory<A, Data>> result = new ArrayList<>();
    for (String bucket : bucketNames) {
      List<ModelLoaderEntry<?, ?>> entries = buckets.get(bucket);
      if (entries != null) {
        for (ModelLoaderEntry<?, ?> entry : entries) {
          // The entry matches when its first class is the given model class or a supertype of it,
          // and the given data class is the entry's second class or a supertype of it.
          if (entry.handles(modelClass, dataClass)) {
            result.add((ModelLoaderFactory<A, Data>) entry.factory);
          }
        }
      }
    }
    return result;
  }


  @SuppressWarnings({"unchecked", "rawtypes"})
  public synchronized <A, Data> List<Class<Data>> getResourceClasses(
      Class<A> modelClass, Class<Data> resourceClass) {
    List<Class<Data>> result = new ArrayList<>();
    for (String bucket : bucketNames) {
      List<ModelLoaderEntry<?, ?>> entries = buckets.get(bucket);
      if (entries != null) {
        for (ModelLoaderEntry<?, ?> entry : entries) {
          // Uses the same match test but collects each entry's second class once. The contains
          // check drops repeats when several entries share a class.
          if (entry.handles(modelClass, resourceClass)
              && !result.contains(entry.resourceClass)) {
            result.add((Class<Data>) entry.resourceClass);
          }
        }
      }
    }
    return result;
  }

  /**
   * Named buckets come first in the given order, followed by previously known buckets that were
   * not named, in their old order. For example, known [a, b, c] set to [c, x] gives [c, x, a, b].
   * A name such as x that has no bucket in the map is skipped by the null checks in the lookups.
   */
  public synchronized void setBucketPriorityList(List<String> buckets) {
    // Keep any buckets that were registered but not set, adding them to the end of the list.
    List<String> previousBuckets = new ArrayList<>(bucketNames);
    bucketNames.clear();
    for (String bucket : buckets) {
      bucketNames.add(bucket);
    }
    for (String bucket : previousBuckets) {
      if (!buckets.contains(bucket)) {
        bucketNames.add(bucket);
      }
    }
  }

  private static class ModelLoaderEntry<T, R> {
    private final Class<T> dataClass;

    final Class<R> resourceClass;
    final ModelLoaderFactory<T, R> factory;

    public ModelLoaderEntry(
        Class<T> dataClass,
        Class<R> resourceClass,
        ModelLoaderFactory<T, R> factory) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.factory = factory;
    }

    /**
     * The checks run in opposite directions. For example, an entry for (Object, String) handles
     * (Integer, CharSequence) because Object accepts Integer and CharSequence accepts String.
     */
    public boolean handles(Class<?> modelClass, Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(modelClass)
          && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
