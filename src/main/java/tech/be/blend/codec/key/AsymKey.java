/*
 * Holds a public and a private key as byte arrays, stored and returned as given without copying.
 * Other classes must pass both arrays at construction, while subclasses may start empty through
 * the protected constructor and fill the keys with the protected setters.
 */
package tech.be.blend.codec.key;

/**
 * 非对称密钥, 保存公钥和私钥的字节数组
 */
public class AsymKey {
    /**
     * 公钥
     */
    private byte[] publicKey;
    
    /**
     * 私钥
     */
    private byte[] privateKey;
    
    protected AsymKey() {}
    
    public AsymKey(byte[] publicKey, byte[] privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
    
    public byte[] getPublicKey() {
        return publicKey;
    }
    
    protected void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }
    
    public byte[] getPrivateKey() {
        return privateKey;
    }
    
    protected void setPrivateKey(byte[] privateKey) {
        this.privateKey = privateKey;
    }
}
