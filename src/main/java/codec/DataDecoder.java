package codec;

/**
 * Decoder for data of class T; registry.DecoderRegistry picks one by the data class.
 */
public interface DataDecoder<T> {
}
