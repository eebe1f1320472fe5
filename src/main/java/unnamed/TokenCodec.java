package unnamed;

/**
 * Turns a token's text into its bytes for TokenDecryptor; throws IllegalArgumentException on
 * text it cannot read.
 */
public interface TokenCodec {

    byte[] decode(String text, boolean urlSafe);
}
