package tech.be.javasdk.core.iie;

import tech.be.javasdk.core.tool.JsonTool;

/**
 * IDTPProtocol IDTP协议数据包实现类
 * 
 */
public class IDTP {
    private Object jsonDataObj;

    private String tid;

    /**
     * accessKeyId接入信誉码
     */
    private String accessKeyId;
    /**
     * accessKeySecret计算密钥
     */
    private String accessKeySecret;
    /**
     * signature数字签名
     */
    private String signature;
    /**
     * 指定hash的算法名称<br>
     * 默认为md5<br>
     * 实现的算法有：
     * <ul>
     * <li>MD5
     * <li>SHA-1
     * </ul>
     */
    private String hashAlgo = "md5";
    /** 指定加密算法名称<br>
     * 默认为none<br>
     * 实现的算法有：
     * <ul>
     * <li>AES
     * </ul>
     */
    private String encAlgo = "none";
    /**
     * 被传输的数据
     */
    private String data;

    /**
     * 向传出端产生的响应提供的代码
     */
    private String code;
    /**
     * 向传出端产生的响应提供的信息
     */
    private String msg;

    /**
     * 强制hash<br>
     * 默认为yes
     */
    private String mHash = "yes";
    /**
     * 强制加解密<br>
     * 默认为no
     */
    private String mEnc = "no";
    /**
     * 强制原发送端与响应端的hash算法一致<br>
     * 默认为yes
     */
    private String mSameHashAlgo = "yes";
    /**
     * 强制原发送端与响应端的加解密算法一致<br>
     * 默认为yes
     */
    private String mSameEncAlgo = "yes";

    public Object getJsonDataObj() {
        return jsonDataObj;
    }

    /**
     * 记录对象，对象不为null时将其转为json字符串设置给data
     * 
     * @param jsonDataObj
     */
    public void setJsonDataObj(Object jsonDataObj) {
        this.jsonDataObj = jsonDataObj;
        if (this.jsonDataObj != null) {
            data = JsonTool.objToJson(this.jsonDataObj);
        }
    }

    /**
     * @return the tid
     */
    public String getTid() {
        return tid;
    }

    /**
     * @param tid
     *            the tid to set
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * @return accessKeyId
     */
    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * @param accessKeyId
     *            accessKeyId
     */
    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    /**
     * @return accessKeySecret
     */
    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    /**
     * @param accessKeySecret
     *            accessKeySecret
     */
    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    /**
     * @return signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @param signature
     *            signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * @return hashAlgo
     */
    public String getHashAlgo() {
        return hashAlgo;
    }

    /**
     * @param hashAlgo
     *            hashAlgo
     */
    public void setHashAlgo(String hashAlgo) {
        this.hashAlgo = hashAlgo;
    }

    /**
     * @return encAlgo
     */
    public String getEncAlgo() {
        return encAlgo;
    }

    /**
     * @param encAlgo
     *            encAlgo
     */
    public void setEncAlgo(String encAlgo) {
        this.encAlgo = encAlgo;
    }

    /**
     * @return data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data
     *            data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code
     *            code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param msg
     *            msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * @return mHash
     */
    public String getmHash() {
        return mHash;
    }

    /**
     * @param mHash
     *            mHash
     */
    public void setmHash(String mHash) {
        this.mHash = mHash;
    }

    /**
     * @return mEnc
     */
    public String getmEnc() {
        return mEnc;
    }

    /**
     * @param mEnc
     *            mEnc
     */
    public void setmEnc(String mEnc) {
        this.mEnc = mEnc;
    }

    /**
     * @return mSameHashAlgo
     */
    public String getmSameHashAlgo() {
        return mSameHashAlgo;
    }

    /**
     * @param mSameHashAlgo
     *            mSameHashAlgo
     */
    public void setmSameHashAlgo(String mSameHashAlgo) {
        this.mSameHashAlgo = mSameHashAlgo;
    }

    /**
     * @return mSameEncAlgo
     */
    public String getmSameEncAlgo() {
        return mSameEncAlgo;
    }

    /**
     * @param mSameEncAlgo
     *            mSameEncAlgo
     */
    public void setmSameEncAlgo(String mSameEncAlgo) {
        this.mSameEncAlgo = mSameEncAlgo;
    }

    /**
     * invalid IDTP包无效，这种IDTP包内部不敢保证任何data、code、msg数据的准确性和真实性，也就是data、code、msg这些主体内容为无效
     */
    public void invalid() {
        data = null;
        code = null;
        msg = null;
    }

    @Override
    public String toString() {
        return JsonTool.objToJson(this);
    }
}
