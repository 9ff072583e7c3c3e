/*
 * Signs, verifies, encrypts and decrypts IDTP packets in place, and each method returns the object
 * it was given. hash and hashReverse build one string from the packet's fields in a fixed order,
 * with accessKeySecret first, and digest it. enc and encReverse run AES keyed by accessKeySecret,
 * with Base64 for the text form of data. A sender calls enc before hash, so the signature covers
 * the encrypted data, and a receiver calls hashReverse before encReverse for the same reason. The
 * flags mHash, mEnc, mSameHashAlgo and mSameEncAlgo decide whether an unknown or mismatched
 * algorithm is an error.
 */
package tech.be.javasdk.core.iie;

import tech.be.blend.codec.AES;
import tech.be.blend.codec.Base64;
import tech.be.blend.codec.MD5;
import tech.be.blend.codec.SHA1;
import tech.be.javasdk.core.exception.JavaSdkCoreException;

/**
 * hash算法和加密算法，HED类和IDTP类相辅相成，
 * IDTP对象是被传输的内容，
 * 比如accessKeySecret、accessKeyId、signature、hashAlgo、data、code、msg是用来存储和传输的信息。
 * 而此HED类提供了方法进行了多种算法的加解密、hash签名计算和签名验证。
 */
public class HED {
    /**
     * 计算hash
     * 
     * @param idtp
     *            IDTP数据包
     * @return IDTP
     * @throws JavaSdkCoreException
     */
    public IDTP hash(IDTP idtp) throws JavaSdkCoreException {
        if (idtp == null) {
            throw new JavaSdkCoreException("IDTP数据包为null");
        }
        // Names match case-insensitively, so "MD5" and "md5" both pick this branch; a null
        // hashAlgo matches neither branch, because equalsIgnoreCase returns false for null.
        if ("md5".equalsIgnoreCase(idtp.getHashAlgo())) {
            // Field order and the '&' separators must match hashReverse exactly, or the other side
            // computes a different digest. Null fields append as the text "null"; e.g. secret s,
            // id i, md5, none, data d, and null code, msg and tid give
            // accessKeySecret=s&accessKeyId=i&hashAlgo=md5&encAlgo=none&data=d&code=null&msg=null&tid=null.
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append("accessKeySecret=").append(idtp.getAccessKeySecret()).append("&");
            sbuilder.append("accessKeyId=").append(idtp.getAccessKeyId()).append("&");
            sbuilder.append("hashAlgo=").append(idtp.getHashAlgo()).append("&");
            sbuilder.append("encAlgo=").append(idtp.getEncAlgo()).append("&");
            sbuilder.append("data=").append(idtp.getData()).append("&");
            sbuilder.append("code=").append(idtp.getCode()).append("&");
            sbuilder.append("msg=").append(idtp.getMsg()).append("&");
            sbuilder.append("tid=").append(idtp.getTid());
            // signature itself is not in the string, so an old signature is simply overwritten and
            // does not affect the digest.
            idtp.setSignature(MD5.md5Hex(sbuilder.toString()));
            return idtp;
        }
        // Same string as the md5 branch; only the digest function differs.
        if ("sha-1".equalsIgnoreCase(idtp.getHashAlgo())) {
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append("accessKeySecret=").append(idtp.getAccessKeySecret()).append("&");
            sbuilder.append("accessKeyId=").append(idtp.getAccessKeyId()).append("&");
            sbuilder.append("hashAlgo=").append(idtp.getHashAlgo()).append("&");
            sbuilder.append("encAlgo=").append(idtp.getEncAlgo()).append("&");
            sbuilder.append("data=").append(idtp.getData()).append("&");
            sbuilder.append("code=").append(idtp.getCode()).append("&");
            sbuilder.append("msg=").append(idtp.getMsg()).append("&");
            sbuilder.append("tid=").append(idtp.getTid());
            idtp.setSignature(SHA1.sha1Hex(sbuilder.toString()));
            return idtp;
        }
        // No known algorithm: mHash "yes" (the IDTP default) makes that an error, and any other
        // value returns the packet unsigned.
        if ("yes".equalsIgnoreCase(idtp.getmHash())) {
            throw new JavaSdkCoreException("未设置有效的hash算法");
        }
        return idtp;
    }

    /**
     * 加密
     * 
     * @param idtp
     *            IDTP数据包
     * @return IDTP
     * @throws JavaSdkCoreException
     */
    public IDTP enc(IDTP idtp) throws JavaSdkCoreException {
        if (idtp == null) {
            throw new JavaSdkCoreException("IDTP数据包为null");
        }
        // data is overwritten with Base64 text of the AES output, using accessKeySecret as the
        // key.
        if ("aes".equalsIgnoreCase(idtp.getEncAlgo())) {
            idtp.setData(Base64.encode(AES.encode(idtp.getData(), idtp.getAccessKeySecret())));
            return idtp;
        }
        // With the IDTP defaults, encAlgo "none" and mEnc "no", the packet passes through
        // unencrypted.
        if ("yes".equalsIgnoreCase(idtp.getmEnc())) {
            throw new JavaSdkCoreException("未设置有效的加密算法");
        }
        return idtp;
    }

    /**
     * 对hash签名计算进行验证
     * 
     * @param idtp
     *            被验证签名的IDTP数据包
     * @param algo_idtp
     *            用来指定签名算法的算法包
     * @return IDTP
     * @throws JavaSdkCoreException
     */
    public IDTP hashReverse(IDTP idtp, IDTP algo_idtp) throws JavaSdkCoreException {
        if (idtp == null) {
            throw new JavaSdkCoreException("IDTP数据包为null");
        }
        if (algo_idtp == null) {
            throw new JavaSdkCoreException("IDTP算法包为null");
        }
        // The branch follows the algorithm named in the received packet; algo_idtp, the request
        // that was sent, is consulted only when this packet's mSameHashAlgo is "yes".
        if ("md5".equalsIgnoreCase(idtp.getHashAlgo())) {
            if ("yes".equalsIgnoreCase(idtp.getmSameHashAlgo())) {
                // The response must use the request's algorithm. E.g. a request with sha-1 and a
                // response with md5 fails here; the reverse case fails in the sha-1 branch.
                if (algo_idtp.getHashAlgo().equalsIgnoreCase(idtp.getHashAlgo())) {
                    StringBuilder sbuilder = new StringBuilder();
                    sbuilder.append("accessKeySecret=").append(idtp.getAccessKeySecret()).append("&");
                    sbuilder.append("accessKeyId=").append(idtp.getAccessKeyId()).append("&");
                    sbuilder.append("hashAlgo=").append(idtp.getHashAlgo()).append("&");
                    sbuilder.append("encAlgo=").append(idtp.getEncAlgo()).append("&");
                    sbuilder.append("data=").append(idtp.getData()).append("&");
                    sbuilder.append("code=").append(idtp.getCode()).append("&");
                    sbuilder.append("msg=").append(idtp.getMsg()).append("&");
                    sbuilder.append("tid=").append(idtp.getTid());
                    // Recomputes the digest from the received fields and compares hex
                    // case-insensitively, so an uppercase hex signature still matches.
                    if (idtp.getSignature().equalsIgnoreCase(MD5.md5Hex(sbuilder.toString()))) {
                        return idtp;
                    }
                    // data, code and msg are cleared before throwing, so anyone still holding the
                    // packet cannot read content that failed the check.
                    idtp.invalid();
                    throw new JavaSdkCoreException("签名验证不通过");
                } else {
                    idtp.invalid();
                    throw new JavaSdkCoreException("IDTP数据包和IDTP算法包中的签名算法不一致");
                }
            }
            // Reached only when mSameHashAlgo is not "yes": the packet is checked with its own
            // stated algorithm, whatever the request used.
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append("accessKeySecret=").append(idtp.getAccessKeySecret()).append("&");
            sbuilder.append("accessKeyId=").append(idtp.getAccessKeyId()).append("&");
            sbuilder.append("hashAlgo=").append(idtp.getHashAlgo()).append("&");
            sbuilder.append("encAlgo=").append(idtp.getEncAlgo()).append("&");
            sbuilder.append("data=").append(idtp.getData()).append("&");
            sbuilder.append("code=").append(idtp.getCode()).append("&");
            sbuilder.append("msg=").append(idtp.getMsg()).append("&");
            sbuilder.append("tid=").append(idtp.getTid());
            if (idtp.getSignature().equalsIgnoreCase(MD5.md5Hex(sbuilder.toString()))) {
                return idtp;
            }
            idtp.invalid();
            throw new JavaSdkCoreException("签名验证不通过");
        }
        // Mirrors the md5 branch, with SHA-1 as the digest.
        if ("sha-1".equalsIgnoreCase(idtp.getHashAlgo())) {
            if ("yes".equalsIgnoreCase(idtp.getmSameHashAlgo())) {
                if (algo_idtp.getHashAlgo().equalsIgnoreCase(idtp.getHashAlgo())) {
                    StringBuilder sbuilder = new StringBuilder();
                    sbuilder.append("accessKeySecret=").append(idtp.getAccessKeySecret()).append("&");
                    sbuilder.append("accessKeyId=").append(idtp.getAccessKeyId()).append("&");
                    sbuilder.append("hashAlgo=").append(idtp.getHashAlgo()).append("&");
                    sbuilder.append("encAlgo=").append(idtp.getEncAlgo()).append("&");
                    sbuilder.append("data=").append(idtp.getData()).append("&");
                    sbuilder.append("code=").append(idtp.getCode()).append("&");
                    sbuilder.append("msg=").append(idtp.getMsg()).append("&");
                    sbuilder.append("tid=").append(idtp.getTid());
                    if (idtp.getSignature().equalsIgnoreCase(SHA1.sha1Hex(sbuilder.toString()))) {
                        return idtp;
                    }
                    idtp.invalid();
                    throw new JavaSdkCoreException("签名验证不通过");
                } else {
                    idtp.invalid();
                    throw new JavaSdkCoreException("IDTP数据包和IDTP算法包中的签名算法不一致");
                }
            }
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append("accessKeySecret=").append(idtp.getAccessKeySecret()).append("&");
            sbuilder.append("accessKeyId=").append(idtp.getAccessKeyId()).append("&");
            sbuilder.append("hashAlgo=").append(idtp.getHashAlgo()).append("&");
            sbuilder.append("encAlgo=").append(idtp.getEncAlgo()).append("&");
            sbuilder.append("data=").append(idtp.getData()).append("&");
            sbuilder.append("code=").append(idtp.getCode()).append("&");
            sbuilder.append("msg=").append(idtp.getMsg()).append("&");
            sbuilder.append("tid=").append(idtp.getTid());
            if (idtp.getSignature().equalsIgnoreCase(SHA1.sha1Hex(sbuilder.toString()))) {
                return idtp;
            }
            idtp.invalid();
            throw new JavaSdkCoreException("签名验证不通过");
        }
        // An unknown or absent hashAlgo is rejected and cleared when mHash is "yes"; otherwise the
        // packet is returned unverified.
        if ("yes".equalsIgnoreCase(idtp.getmHash())) {
            idtp.invalid();
            throw new JavaSdkCoreException("IDTP数据包未指定有效的签名算法");
        }
        return idtp;
    }

    /**
     * 对加密进行解密
     * 
     * @param idtp
     *            将被解密的IDTP数据包
     * @param algo_idtp
     *            用来指定加密算法的算法包
     * @return IDTP
     * @throws JavaSdkCoreException
     */
    public IDTP encReverse(IDTP idtp, IDTP algo_idtp) throws JavaSdkCoreException {
        if (idtp == null) {
            throw new JavaSdkCoreException("IDTP数据包为null");
        }
        if (algo_idtp == null) {
            throw new JavaSdkCoreException("IDTP算法包为null");
        }
        // Call after hashReverse, since the signature was computed over the encrypted Base64 text,
        // not the plain data.
        if ("aes".equalsIgnoreCase(idtp.getEncAlgo())) {
            if ("yes".equalsIgnoreCase(idtp.getmSameEncAlgo())) {
                // The request's encAlgo must equal the response's, or the packet is cleared and
                // rejected.
                if (algo_idtp.getEncAlgo().equalsIgnoreCase(idtp.getEncAlgo())) {
                    // Inverse of enc: Base64-decode, then AES-decrypt to a string with
                    // accessKeySecret as the key.
                    idtp.setData(AES.decodeString(Base64.decode(idtp.getData()), idtp.getAccessKeySecret()));
                    return idtp;
                } else {
                    idtp.invalid();
                    throw new JavaSdkCoreException("IDTP数据包和IDTP算法包中的加解密算法不一致");
                }
            }
            // Without the same-algorithm rule, the packet's own encAlgo decides.
            idtp.setData(AES.decodeString(Base64.decode(idtp.getData()), idtp.getAccessKeySecret()));
            return idtp;
        }
        // An unknown encAlgo is an error only when mEnc is "yes"; otherwise data is left as
        // received.
        if ("yes".equalsIgnoreCase(idtp.getmEnc())) {
            idtp.invalid();
            throw new JavaSdkCoreException("IDTP数据包未指定有效的加解密算法");
        }
        return idtp;
    }
}
