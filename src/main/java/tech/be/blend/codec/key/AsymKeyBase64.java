/*
 * Holds an asymmetric key pair given as Base64 text, keeping each string and also decoding it into
 * the binary key fields inherited from AsymKey, so Codec's AsymKey methods can use it directly.
 */
package tech.be.blend.codec.key;

import tech.be.blend.codec.Base64;

public class AsymKeyBase64 extends AsymKey {
    /**
     * 公钥的base64字符串
     */
    private String base64PublicKey;
    
    /**
     * 私钥的base64字符串
     */
    private String base64PrivateKey;
    
    public AsymKeyBase64() {}
    
    public AsymKeyBase64(String base64PublicKey, String base64PrivateKey) {
        setBase64PublicKey(base64PublicKey);
        setBase64PrivateKey(base64PrivateKey);
    }
    
    public String getBase64PublicKey() {
        return base64PublicKey;
    }
    
    /**
     * Decoding happens on every set, so the text and binary forms stay in step; the no-argument
     * constructor leaves both unset.
     */
    public void setBase64PublicKey(String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
        setPublicKey(Base64.decode(base64PublicKey));
    }
    
    public String getBase64PrivateKey() {
        return base64PrivateKey;
    }
    
    public void setBase64PrivateKey(String base64PrivateKey) {
        this.base64PrivateKey = base64PrivateKey;
        setPrivateKey(Base64.decode(base64PrivateKey));
    }
}
