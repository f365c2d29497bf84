/*
 * Encrypts and decrypts strings with an AES-GCM key kept in the Android keystore under an alias
 * built from the package name. key() returns the stored key or generates one on first use, and
 * both encrypt and decrypt fetch it on every call. The output is Base64 of the 12-byte IV followed
 * by the GCM output, which carries the tag. decrypt splits the input the same way and needs the
 * same aad, or null, that encrypt used; otherwise doFinal throws.
 */
package crypto;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class KeystoreCipher {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM IV size in bytes; the first IV_LENGTH bytes of every encoded value are the IV.
     */
    private static final int IV_LENGTH = 12;
    private static KeystoreCipher instance;
    private final String alias;

    private KeystoreCipher(String alias) {
        this.alias = alias;
    }

    /**
     * One instance per process, created on first call; the first context fixes the alias, e.g.
     * package "a.b" gives "a.b.text".
     */
    public static synchronized KeystoreCipher getInstance(Context context) {
        if (instance == null) {
            instance = new KeystoreCipher(context.getPackageName() + ".text");
        }
        return instance;
    }

    private SecretKey key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // AndroidKeyStore must be loaded before it can be queried; it takes no stream or password,
        // hence null.
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey(alias, null);
        if (key != null) {
            return key;
        }
        // The new key is limited to GCM encrypt and decrypt without padding, matching
        // TRANSFORMATION.
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    public String encrypt(String text, byte[] aad) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // No IV is supplied, so the keystore cipher generates a random one, which getIV reads back
        // below.
        cipher.init(Cipher.ENCRYPT_MODE, key());
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Layout is IV in bytes 0 to 11, then ciphertext and tag; a 5-byte text with the 128-bit
        // tag decrypt expects gives 12 + 5 + 16 = 33 bytes before Base64.
        byte[] out = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(cipher.getIV(), 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String text, byte[] aad) throws Exception {
        // Malformed Base64 throws IllegalArgumentException here, before any key access.
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is taken from the first 12 bytes and the tag length is fixed at 128 bits.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, IV_LENGTH));
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        // Everything after the IV is decrypted; a changed byte, another key or different aad makes
        // doFinal throw AEADBadTagException instead of returning text.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
