/*
 * Registers a JCA Provider named "AndroidKeyStore" that serves a KeyStore and an AES KeyGenerator,
 * both backed by the static KEYS map. A generator initialized with a KeyGenParameterSpec takes its
 * alias from the spec and stores each key under that alias. KeyStore lookups by the same alias
 * then find the key. Nothing is written anywhere, so keys live only as long as the loaded class.
 */
package com.galriria.gstarfeelw;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.*;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** The device's "AndroidKeyStore" for tests (Robolectric has none): AES keys kept in memory. */
public class DeviceKeyStore extends Provider {
    /**
     * Static and never cleared here, so keys persist across tests that share this loaded class.
     */
    static final Map<String, Key> KEYS = new HashMap<>();

    public DeviceKeyStore() {
        super("AndroidKeyStore", "1", "test key store");
        // Maps the JCA service names to the inner classes. The provider creates them by class
        // name, which is why they are public static with no-arg constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Gen.class.getName());
    }

    public static class Gen extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) {
            // Casts to KeyGenParameterSpec, so any other spec type throws ClassCastException; this
            // is the only init that sets alias.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }
        @Override protected void engineInit(SecureRandom r) { }
        @Override protected void engineInit(int size, SecureRandom r) { }
        /**
         * The 32 random bytes make an AES-256 key. If no spec init ran, alias is null and HashMap
         * stores the key under a null key.
         */
        @Override protected SecretKey engineGenerateKey() {
            byte[] raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            SecretKey key = new SecretKeySpec(raw, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias yields null.
         */
        @Override public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
        @Override public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public void engineDeleteEntry(String a) { KEYS.remove(a); }
        /**
         * Load and store do nothing, since all state lives in the map.
         */
        @Override public void engineLoad(InputStream s, char[] p) { }
        @Override public void engineStore(OutputStream s, char[] p) { }
        /**
         * No certificates are held. Byte-form key entries and certificate entries are silently
         * dropped.
         */
        @Override public Certificate[] engineGetCertificateChain(String a) { return null; }
        @Override public Certificate engineGetCertificate(String a) { return null; }
        @Override public Date engineGetCreationDate(String a) { return null; }
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { KEYS.put(a, k); }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { }
        @Override public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
        @Override public boolean engineIsCertificateEntry(String a) { return false; }
        @Override public String engineGetCertificateAlias(Certificate c) { return null; }
    }
}
