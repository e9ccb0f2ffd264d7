/*
 * Keeps encoders in the order they were added and returns the first whose registered class is the
 * requested class or a supertype of it. Adding and lookup both run under the instance lock.
 */
package registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

  private final List<Entry<?>> encoders = new ArrayList<>();


  public synchronized <Z> void add(Class<Z> dataClass, Encoder<Z> encoder) {
    encoders.add(new Entry<>(dataClass, encoder));
  }

  @SuppressWarnings("unchecked")
  public synchronized <Z> Encoder<Z> get(Class<Z> dataClass) {
    int size = encoders.size();
    // The scan goes in insertion order, so an encoder added earlier for a supertype shadows a
    // later one for the exact class.
    for (int i = 0; i < size; i++) {
      Entry<?> entry = encoders.get(i);
      if (entry.handles(dataClass)) {
        return (Encoder<Z>) entry.encoder;
      }
    }
    // Null when no entry matches.
    return null;
  }

  private static final class Entry<T> {

    private final Class<T> dataClass;
    final Encoder<T> encoder;

    Entry(Class<T> dataClass, Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(Class<?> resourceClass) {
      return dataClass.isAssignableFrom(resourceClass);
    }
  }
}
