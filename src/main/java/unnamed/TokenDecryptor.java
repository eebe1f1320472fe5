/*
 * Derives a 16-byte AES key from a token and uses it to decrypt payloads, both first decoded by
 * the codec. decodeToken takes the key from a fixed-size decoded token and unmasks it.
 * decryptToken splits its decoded input into an IV and ciphertext and runs AES in CBC mode with
 * PKCS5 padding. Codec and cipher failures surface as DecryptException.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TokenDecryptor {
    private final TokenCodec codec;
    private final SecureRandom random;

    public TokenDecryptor(TokenCodec codec, SecureRandom random) {
        this.codec = codec;
        this.random = random;
    }

    /**
     * XORs each byte in place with one fixed constant; applying it twice restores the input.
     */
    static void xorMask(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ 0x44);
        }
    }

    /**
     * The decoded token must be exactly 32 bytes; bytes 4 through 19 are copied out as the key and
     * unmasked. A codec IllegalArgumentException becomes a DecryptException.
     */
    public byte[] decodeToken(String token) throws DecryptException {
        try {
            byte[] decoded = codec.decode(token, false);
            if (decoded.length != 32) {
                throw new DecryptException(this);
            }
            ByteBuffer buf = ByteBuffer.wrap(decoded, 4, 16);
            byte[] key = new byte[16];
            buf.get(key);
            xorMask(key);
            return key;
        } catch (IllegalArgumentException iae) {
            throw new DecryptException(this, iae);
        }
    }

    /**
     * The key must be 16 bytes and the decoded input longer than 16 bytes; the first 16 bytes are
     * the IV and the rest the ciphertext. Example: 48 decoded bytes give a 16-byte IV and 32
     * ciphertext bytes. Cipher failures, including bad padding, become a DecryptException.
     */
    public byte[] decryptToken(byte[] key, String encoded) throws DecryptException {
        if(key.length != 16) throw new DecryptException(this);
        try {
            byte[] decodedBase64 = codec.decode(encoded, false);
            byte[] decodedBytes;
            if (decodedBase64.length <= 16) {
                throw new DecryptException(this);
            }

            ByteBuffer wrappedBuf = ByteBuffer.allocate(decodedBase64.length);
            // After the put, flip resets the position to zero, so the reads below start at the
            // first byte.
            wrappedBuf.put(decodedBase64);
            ((Buffer) wrappedBuf).flip();

            byte[] ivBytes = new byte[16];
            decodedBytes = new byte[decodedBase64.length - 16];

            wrappedBuf.get(ivBytes);
            wrappedBuf.get(decodedBytes);

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            c.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
            byte[] decrypted = c.doFinal(decodedBytes);
            return decrypted;
        } catch (NoSuchAlgorithmException e) {
            throw new DecryptException(this, e);
        } catch (InvalidKeyException e) {
            throw new DecryptException(this, e);
        } catch (IllegalBlockSizeException e) {
            throw new DecryptException(this, e);
        } catch (NoSuchPaddingException e) {
            throw new DecryptException(this, e);
        } catch (BadPaddingException e) {
            throw new DecryptException(this, e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new DecryptException(this, e);
        } catch (IllegalArgumentException iae) {
            throw new DecryptException(this, iae);
        }
    }
}
