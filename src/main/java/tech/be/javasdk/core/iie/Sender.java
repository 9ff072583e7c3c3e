/*
 * Abstract transport for IDTP packets: subclasses implement send with no signing or encryption,
 * and newStdSender supplies the StdSender implementation. Timeout and string-transfer settings go
 * through HttpTool. restore() lets a subclass reset them after a request, under the two
 * auto-restore flags, both on by default.
 */
package tech.be.javasdk.core.iie;

import tech.be.http.HttpTool;
import tech.be.javasdk.core.exception.JavaSdkCoreException;
import tech.be.javasdk.core.iie.sendimpl.StdSender;

/**
 * Sender 发送原生IDTP数据包并获取响应的类<br>
 * 注意：此类中的send方法不具有任何加解密、hash计算和签名以及响应包的加解密、hash计算和签名验证操作<br>
 * 此类中的send方法只作为简单的发送器和接收器
 */
public abstract class Sender {
    /**
     * Read by restore(); when false, a timeout set through setNetTimeout stays in effect after a
     * request.
     */
    private boolean autoRestoreTimeout = true;
    private boolean autoRestoreOpenStringTransfer = true;

    /**
     * 发送IDTP数据包到api端，并获得IDTP类型的返回值<br>
     * 此send方法不具有任何加解密、hash计算和签名以及响应包的加解密、hash计算和签名验证操作<br>
     * 此send方法只作为简单的发送器和接收器
     * 
     * @param request
     *            数据包
     * @param url
     *            地址
     * @return 响应包
     * @throws JavaSdkCoreException
     */
    public abstract IDTP send(IDTP request, String url) throws JavaSdkCoreException;

    /**
     * 创建标准发送器
     * 
     * @return Sender
     */
    public static Sender newStdSender() {
        return new StdSender();
    }

    /**
     * 自动在发送请求完成后恢复请求超时时间的开关
     * 
     * @return boolean
     */
    public boolean isAutoRestoreTimeout() {
        return autoRestoreTimeout;
    }

    /**
     * 自动在发送请求完成后恢复请求超时时间的开关
     * 
     * @param autoRestoreTimeout
     */
    public void setAutoRestoreTimeout(boolean autoRestoreTimeout) {
        this.autoRestoreTimeout = autoRestoreTimeout;
    }

    /**
     * 自动在发送请求完成后恢复openStringTransfer
     * 
     * @return boolean
     */
    public boolean isAutoRestoreOpenStringTransfer() {
        return autoRestoreOpenStringTransfer;
    }

    /**
     * 自动在发送请求完成后恢复openStringTransfer
     * 
     * @param autoRestoreOpenStringTransfer
     */
    public void setAutoRestoreOpenStringTransfer(boolean autoRestoreOpenStringTransfer) {
        this.autoRestoreOpenStringTransfer = autoRestoreOpenStringTransfer;
    }

    /**
     * sets the network timeout
     * 
     * @param time
     */
    public final void setNetTimeout(int time) {
        // One value fills all three timeout arguments of HttpTool.setTimeout.
        HttpTool.setTimeout(time, time, time);
    }

    /**
     * openStringTransfer
     * 
     * @param isOpen
     * @see tech.be.http.HttpTool#openStringTransfer(boolean)
     */
    public final void openStringTransfer(boolean isOpen) {
        HttpTool.openStringTransfer(isOpen);
    }

    /**
     * 按开关恢复超时时间和openStringTransfer的设置
     */
    protected final void restore() {
        // Puts all three timeouts back to 20000 and turns string transfer back on. This undoes
        // per-request settings only when a subclass calls restore after sending, and only for the
        // flags still set to true.
        if (autoRestoreTimeout) {
            HttpTool.setTimeout(20000, 20000, 20000);
        }
        if (autoRestoreOpenStringTransfer) {
            HttpTool.openStringTransfer(true);
        }
    }
}
