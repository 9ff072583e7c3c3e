/*
 * Wraps JCA services behind one configured algorithm name: symmetric encryption with a key derived
 * from a password, message digests, and public-key encryption with key generation and parsing.
 * Every operation reads the instance's algo, charset and key sizes at call time, so one Codec
 * serves one algorithm, and withCharset gives a variant without changing the original. String
 * entry points turn text into bytes with charset and delegate to the byte-array overloads. AsymKey
 * overloads parse the stored encoded key bytes and delegate to the PublicKey and PrivateKey
 * overloads. Checked JCA and reflection failures are rethrown wrapped in CodecException.
 */
package tech.be.blend.codec.core;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import tech.be.blend.codec.Base64;
import tech.be.blend.codec.key.AsymKey;
import tech.be.blend.exception.CodecException;

public class Codec {
    
    /**
     * 使用算法
     */
    private String algo;
    
    /**
     * 使用的Charset
     */
    private String charset = "UTF-8";
    
    /**
     * 对称加密秘钥长度 默认128
     */
    private int symKeySize = 128;
    
    /**
     * 非对称加密秘钥长度 默认1024
     */
    private int asymKeySize = 1024;
    
    public String getAlgo() {
        return algo;
    }
    
    /**
     * The same name is handed to KeyGenerator, Cipher, MessageDigest, KeyPairGenerator and
     * KeyFactory, so it must name something each method you call supports; it has no default, so
     * set it before any encode, decode, hash or key method.
     */
    public void setAlgo(String algo) {
        this.algo = algo;
    }
    
    public String getCharset() {
        return charset;
    }
    
    /**
     * Controls how source text and passwords become bytes; changing it between encoding and
     * decoding changes the derived symmetric key for any password whose bytes differ between the
     * two charsets.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }
    
    public int getSymKeySize() {
        return symKeySize;
    }
    
    /**
     * Bit length passed to KeyGenerator.init, e.g. 128 with AES gives a 16-byte key; encode and
     * decode must use the same value or the derived keys differ.
     */
    public void setSymKeySize(int symKeySize) {
        this.symKeySize = symKeySize;
    }
    
    public int getAsymKeySize() {
        return asymKeySize;
    }
    
    /**
     * Bit length passed to KeyPairGenerator.initialize by both key generation methods; parsing
     * ignores it and takes the size from the encoded key.
     */
    public void setAsymKeySize(int asymKeySize) {
        this.asymKeySize = asymKeySize;
    }
    
    /**
     * 同样算法和秘钥长度、另一字符集的新Codec，本对象不变
     * 
     * @param charset
     * @return
     */
    public Codec withCharset(String charset) {
        // The copy shares no mutable state with this instance, so later setters on either one do
        // not affect the other.
        Codec codec = new Codec();
        codec.setAlgo(algo);
        codec.setCharset(charset);
        codec.setSymKeySize(symKeySize);
        codec.setAsymKeySize(asymKeySize);
        return codec;
    }
    
    /**
     * 对称加密
     * 
     * @param source
     * @param password
     * @return
     * @throws CodecException
     */
    public byte[] symEncode(String source, String password) throws CodecException {
        // Null stays null and empty text gives an empty array without touching the cipher,
        // matching the byte-array overload's passthrough.
        if (source == null) {
            return null;
        } else if ("".equals(source)) {
            return "".getBytes();
        }
        
        try {
            // Without a password the text comes back as its raw charset bytes, unencrypted.
            if (password == null || "".equals(password)) return source.getBytes(charset);
            
            return symEncode(source.getBytes(charset), password);
        } catch (CodecException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 对称解密
     * 
     * @param source 密文的Base64文本
     * @param password
     * @return
     * @throws CodecException
     */
    public byte[] symDecode(String source, String password) throws CodecException {
        if (source == null) {
            return null;
        } else if ("".equals(source)) {
            return "".getBytes();
        }
        
        try {
            if (password == null || "".equals(password)) return source.getBytes(charset);
            
            // The source is Base64 text of the ciphertext bytes, decoded here before decryption.
            return symDecode(Base64.decode(source), password);
        } catch (CodecException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 对称加密
     * 
     * @param sourceBytes
     * @param password
     * @return
     * @throws CodecException
     */
    public byte[] symEncode(byte[] sourceBytes, String password) throws CodecException {
        // Null or empty input is returned as given, and a null or empty password skips encryption
        // and returns the same array object.
        if (sourceBytes == null || sourceBytes.length == 0) return sourceBytes;
        if (password == null || "".equals(password)) return sourceBytes;
        
        try {
            // The key comes from a KeyGenerator driven by a SHA1PRNG seeded only with the password
            // bytes before first use, so the same password, charset, algo and symKeySize reproduce
            // the same key in symDecode.
            KeyGenerator keygen = KeyGenerator.getInstance(algo);
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(password.getBytes(charset));
            keygen.init(symKeySize, random);
            SecretKey original_key = keygen.generateKey();
            byte[] raw = original_key.getEncoded();
            // The generated key's raw bytes are rewrapped as a SecretKeySpec under algo.
            SecretKey key = new SecretKeySpec(raw, algo);
            // algo doubles as the cipher transformation, so the provider's default mode and
            // padding apply; decoding must use the same algo string.
            Cipher cipher = Cipher.getInstance(algo);
            
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The whole input is processed in one call; e.g. with AES and its default padding, 5
            // bytes encrypt to 16 and 16 bytes to 32.
            return cipher.doFinal(sourceBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        } catch (NoSuchPaddingException e) {
            throw new CodecException(e);
        } catch (InvalidKeyException e) {
            throw new CodecException(e);
        } catch (IllegalBlockSizeException e) {
            throw new CodecException(e);
        } catch (BadPaddingException e) {
            throw new CodecException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 对称解密
     * 
     * @param sourceBytes
     * @param password
     * @return
     * @throws CodecException
     */
    public byte[] symDecode(byte[] sourceBytes, String password) throws CodecException {
        // Same passthrough rules as symEncode, so input comes back unchanged when no password is
        // given.
        if (sourceBytes == null || sourceBytes.length == 0) return sourceBytes;
        if (password == null || "".equals(password)) return sourceBytes;
        
        try {
            // Derives the key exactly as symEncode does; any difference in password, charset, algo
            // or symKeySize yields another key, which usually surfaces as a BadPaddingException
            // wrapped in CodecException.
            KeyGenerator keygen = KeyGenerator.getInstance(algo);
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(password.getBytes(charset));
            keygen.init(symKeySize, random);
            SecretKey original_key = keygen.generateKey();
            byte[] raw = original_key.getEncoded();
            SecretKey key = new SecretKeySpec(raw, algo);
            Cipher cipher = Cipher.getInstance(algo);
            
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(sourceBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        } catch (NoSuchPaddingException e) {
            throw new CodecException(e);
        } catch (InvalidKeyException e) {
            throw new CodecException(e);
        } catch (IllegalBlockSizeException e) {
            throw new CodecException(e);
        } catch (BadPaddingException e) {
            throw new CodecException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * Hash算法，非同步
     * 
     * @param source
     * @return
     * @throws CodecException
     */
    public byte[] hash(String source) throws CodecException {
        if (source == null) {
            return null;
        } else if ("".equals(source)) {
            // Empty text is still hashed rather than passed through: it becomes a zero-length
            // array whose digest is the algorithm's empty-input digest, e.g. 32 bytes for SHA-256.
            return hash(source.getBytes());
        }
        try {
            return hash(source.getBytes(charset));
        } catch (CodecException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * Hash算法
     * 
     * @param sourceBytes
     * @return
     * @throws CodecException
     */
    public byte[] hash(byte[] sourceBytes) throws CodecException {
        // Only null is passed through; a new MessageDigest is obtained on each call, so no digest
        // state carries over between calls.
        if (sourceBytes == null) return sourceBytes;
        try {
            MessageDigest mdObj = MessageDigest.getInstance(algo);
            // Output length is fixed by algo, e.g. 16 bytes for MD5 or 32 for SHA-256, whatever
            // the input length.
            return mdObj.digest(sourceBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 非对称加密
     * 
     * @param sourceBytes
     * @param asymKey
     * @return
     * @throws CodecException
     */
    public byte[] asymEncode(byte[] sourceBytes, AsymKey asymKey) throws CodecException {
        try {
            // The stored public key bytes must be X.509 encoded, as parsePublicKey expects; a null
            // asymKey throws NullPointerException before any parsing.
            return asymEncode(sourceBytes, parsePublicKey(asymKey.getPublicKey()));
        } catch (CodecException e) {
            throw e;
        }
    }
    
    /**
     * 非对称解密
     * 
     * @param sourceBytes
     * @param asymKey
     * @return
     * @throws CodecException
     */
    public byte[] asymDecode(byte[] sourceBytes, AsymKey asymKey) throws CodecException {
        try {
            // Uses only the private half, parsed as PKCS#8 by parsePrivateKey.
            return asymDecode(sourceBytes, parsePrivateKey(asymKey.getPrivateKey()));
        } catch (CodecException e) {
            throw e;
        }
    }
    
    /**
     * 非对称加密
     * 
     * @param sourceBytes
     * @param publicKey
     * @return
     * @throws CodecException
     */
    public byte[] asymEncode(byte[] sourceBytes, PublicKey publicKey) throws CodecException {
        try {
            // With algo "RSA" the JDK's default provider applies PKCS#1 v1.5 padding, so a
            // 1024-bit key accepts at most 117 input bytes in this single doFinal; longer input
            // fails as IllegalBlockSizeException wrapped in CodecException.
            Cipher cipher = Cipher.getInstance(algo);
            
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(sourceBytes);
        } catch (IllegalBlockSizeException e) {
            throw new CodecException(e);
        } catch (BadPaddingException e) {
            throw new CodecException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        } catch (NoSuchPaddingException e) {
            throw new CodecException(e);
        } catch (InvalidKeyException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 非对称解密
     * 
     * @param sourceBytes
     * @param privateKey
     * @return
     * @throws CodecException
     */
    public byte[] asymDecode(byte[] sourceBytes, PrivateKey privateKey) throws CodecException {
        try {
            Cipher cipher = Cipher.getInstance(algo);
            
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Input must be one whole ciphertext block from the matching public key, e.g. 128
            // bytes for a 1024-bit RSA key; a wrong key shows up as BadPaddingException wrapped in
            // CodecException.
            return cipher.doFinal(sourceBytes);
        } catch (IllegalBlockSizeException e) {
            throw new CodecException(e);
        } catch (BadPaddingException e) {
            throw new CodecException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        } catch (NoSuchPaddingException e) {
            throw new CodecException(e);
        } catch (InvalidKeyException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 生成非对称密钥
     * 
     * @return
     * @throws CodecException
     */
    public AsymKey generateAsymKey() throws CodecException {
        // AsymKey's no-argument constructor and key setters are reached through reflection so they
        // need not be public; getDeclaredMethod finds the setters only if AsymKey itself declares
        // them, not a superclass.
        Class<AsymKey> asymKeyClazz = AsymKey.class;
        
        try {
            Constructor<AsymKey> asymKeyConstructor = asymKeyClazz.getDeclaredConstructor();
            asymKeyConstructor.setAccessible(true);
            AsymKey asymKeyObj = asymKeyConstructor.newInstance();
            
            // A fresh pair of asymKeySize bits is generated on each call.
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algo);
            keyPairGenerator.initialize(asymKeySize);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            
            Method setPublicKeyMethod = asymKeyClazz.getDeclaredMethod("setPublicKey", byte[].class);
            Method setPrivateKeyMethod = asymKeyClazz.getDeclaredMethod("setPrivateKey", byte[].class);
            
            setPublicKeyMethod.setAccessible(true);
            setPrivateKeyMethod.setAccessible(true);
            
            // getEncoded gives X.509 bytes for the public key and PKCS#8 bytes for the private
            // key, the formats parsePublicKey and parsePrivateKey read back.
            setPublicKeyMethod.invoke(asymKeyObj, new Object[] { keyPair.getPublic().getEncoded() });
            setPrivateKeyMethod.invoke(asymKeyObj, new Object[] { keyPair.getPrivate().getEncoded() });
            
            return asymKeyObj;
        } catch (NoSuchMethodException e) {
            throw new CodecException(e);
        } catch (SecurityException e) {
            throw new CodecException(e);
        } catch (InstantiationException e) {
            throw new CodecException(e);
        } catch (IllegalAccessException e) {
            throw new CodecException(e);
        } catch (IllegalArgumentException e) {
            throw new CodecException(e);
        } catch (InvocationTargetException e) {
            throw new CodecException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 生成非对称密钥
     * 
     * @return
     * @throws CodecException
     */
    public KeyPair generateKeyPair() throws CodecException {
        // Same generation as generateAsymKey, but the JCA pair is returned directly, without
        // copying it into an AsymKey.
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algo);
            keyPairGenerator.initialize(asymKeySize);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            return keyPair;
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 解析公钥
     * 
     * @param publicKeyBytes
     * @return
     * @throws CodecException
     */
    public PublicKey parsePublicKey(byte[] publicKeyBytes) throws CodecException {
        // The KeyFactory for algo must match the key's algorithm; bytes that are not a valid X.509
        // public key encoding fail as InvalidKeySpecException wrapped in CodecException.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        
        try {
            KeyFactory factory = KeyFactory.getInstance(algo);
            PublicKey publicKey = factory.generatePublic(x509EncodedKeySpec);
            return publicKey;
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        } catch (InvalidKeySpecException e) {
            throw new CodecException(e);
        }
    }
    
    /**
     * 解析私钥
     * 
     * @param privateKeyBytes
     * @return
     * @throws CodecException
     */
    public PrivateKey parsePrivateKey(byte[] privateKeyBytes) throws CodecException {
        // Expects PKCS#8 bytes such as those generateAsymKey stores; the key size comes from the
        // encoding, not from asymKeySize.
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        
        try {
            KeyFactory factory = KeyFactory.getInstance(algo);
            PrivateKey privateKey = factory.generatePrivate(pkcs8EncodedKeySpec);
            return privateKey;
        } catch (NoSuchAlgorithmException e) {
            throw new CodecException(e);
        } catch (InvalidKeySpecException e) {
            throw new CodecException(e);
        }
    }
}
