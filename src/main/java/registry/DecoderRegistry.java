/*
 * Keeps decoders in registration order and returns the first one whose registered class is the
 * requested class or one of its supertypes. Both registering and looking up hold the instance
 * lock.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

public class DecoderRegistry {

  private final List<Entry<?>> entries = new ArrayList<>();

  public synchronized <T> void register(Class<T> dataClass, codec.DataDecoder<T> decoder) {
    entries.add(new Entry<>(dataClass, decoder));
  }


  public synchronized <T> codec.DataDecoder<T> getDecoder(Class<T> dataClass) {
    for (Entry<?> entry : entries) {
      // A decoder registered for Object.class also answers a request for String.class, and the
      // earlier registration wins when several match.
      if (entry.handles(dataClass)) {
        //noinspection unchecked Checked by isAssignableFrom above
        return (codec.DataDecoder<T>) entry.decoder;
      }
    }
    // Null means that no registered class is the requested class or a supertype of it.
    return null;
  }

  private static final class Entry<T> {

    private final Class<T> dataClass;
    final codec.DataDecoder<T> decoder;

    Entry(Class<T> dataClass, codec.DataDecoder<T> decoder) {
      this.dataClass = dataClass;
      this.decoder = decoder;
    }

    boolean handles(Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
