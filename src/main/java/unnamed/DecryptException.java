/*
 * Signals a failed token decode or decryption, keeping the TokenDecryptor that raised it and any
 * underlying cause.
 */
package unnamed;

public class DecryptException extends Exception {
    final TokenDecryptor owner;
    public DecryptException(TokenDecryptor owner) {
        super();
        this.owner = owner;
    }

    public DecryptException(TokenDecryptor owner, Throwable throwable) {
        super(throwable);
        this.owner = owner;
    }
}
