/*
 * Runs one full request/response exchange. HED encrypts and then signs the request, a Sender
 * transmits it, and the response is verified and then decrypted, with the request as the reference
 * for which algorithms are expected. The setters only forward to the Sender, which applies them
 * through HttpTool.
 */
package tech.be.javasdk.core.iie;

import tech.be.javasdk.core.exception.JavaSdkCoreException;
import tech.be.javasdk.core.exception.JavaSdkCoreUncheckedException;

/**
 * IDTPSender 使用此类进行IDTP协议发送数据给目标API<br>
 * IDTPSender已经与HED类绑定，自动完成加解密、hash签名和验签，使用此类可以避免重复调用HED的方法来完成操作。
 */
public class IDTPSender {
    private Sender sender = Sender.newStdSender();
    /**
     * HED has no fields, so one instance serves every call.
     */
    private HED hed = new HED();

    /**
     * sets the network timeout
     * 
     * @param time
     */
    public final void setNetTimeout(int time) {
        sender.setNetTimeout(time);
    }

    /**
     * openStringTransfer
     * 
     * @param isOpen
     * @see tech.be.http.HttpTool#openStringTransfer(boolean)
     */
    public final void openStringTransfer(boolean isOpen) {
        sender.openStringTransfer(isOpen);
    }

    /**
     * 设置是否在发送请求完成后自动恢复请求超时时间
     * 
     * @param isRestore
     */
    public final void autoRestoreTimeout(boolean isRestore) {
        sender.setAutoRestoreTimeout(isRestore);
    }

    /**
     * 设置是否在发送请求完成后自动恢复openStringTransfer
     * 
     * @param isRestore
     */
    public final void autoRestoreOpenStringTransfer(boolean isRestore) {
        sender.setAutoRestoreOpenStringTransfer(isRestore);
    }

    /**
     * 发送IDTP数据包到api端，并获得IDTP类型的返回值
     * 
     * @param request_idtp
     * @param url
     * @return IDTP
     */
    public IDTP send(IDTP request_idtp, String url) {
        IDTP response_idtp = null;

        // The caller's request object is changed in place: enc replaces its data and hash sets its
        // signature.
        try {
            // 请求端加密并hash
            request_idtp = hed.enc(request_idtp);
            // Hash after enc, so the signature covers the ciphertext that is actually sent.
            request_idtp = hed.hash(request_idtp);
            // 请求到服务端
            response_idtp = sender.send(request_idtp, url);
            // 验签
            response_idtp = hed.hashReverse(response_idtp, request_idtp);
            // 解密
            response_idtp = hed.encReverse(response_idtp, request_idtp);
        } catch (JavaSdkCoreException e) {
            // Checked failures, including a failed signature check, reach the caller unchecked,
            // with the original exception as the cause.
            throw new JavaSdkCoreUncheckedException(e);
        }

        return response_idtp;
    }
}
