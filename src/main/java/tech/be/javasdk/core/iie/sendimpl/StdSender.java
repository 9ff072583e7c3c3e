/*
 * Posts one IDTP message to a URL as a form and builds the reply IDTP from the form the server
 * sends back. The request's data is URL-encoded in place before the field map is built, so the
 * caller's object is changed by the call. The key secret and the m* settings are not sent; they
 * are copied from the request onto the reply. restore() from Sender runs after every attempt,
 * whether the post succeeds or throws.
 */
package tech.be.javasdk.core.iie.sendimpl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tech.be.http.HttpResponseData;
import tech.be.http.HttpTool;
import tech.be.javasdk.core.exception.JavaSdkCoreException;
import tech.be.javasdk.core.iie.IDTP;
import tech.be.javasdk.core.iie.Sender;
import tech.be.javasdk.core.tool.Tool;

/*
 * @Purpose 标准发送器实现
 * @Description 标准发送器实现
 */
public class StdSender extends Sender {

    @Override
    public IDTP send(IDTP request_idtp, String url) throws JavaSdkCoreException {

        if(request_idtp.getData() != null) {
            try {
                // Encoding the payload keeps characters such as & and = inside it from splitting
                // the form; for example "a b&c" becomes "a+b%26c".
                request_idtp.setData(URLEncoder.encode(request_idtp.getData(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Each of the eight sent fields is always present; a null field is sent as the literal
        // text "null", which the other side receives as that string rather than as a missing
        // value.
        Map<String, String> paramMap = new HashMap<>();

        if(request_idtp.getTid() == null) {
            paramMap.put("tid", "null");
        } else {
            paramMap.put("tid", request_idtp.getTid());
        }

        if(request_idtp.getAccessKeyId() == null) {
            paramMap.put("accessKeyId", "null");
        } else {
            paramMap.put("accessKeyId", request_idtp.getAccessKeyId());
        }

        if(request_idtp.getSignature() == null) {
            paramMap.put("signature", "null");
        } else {
            paramMap.put("signature", request_idtp.getSignature());
        }

        if(request_idtp.getHashAlgo() == null) {
            paramMap.put("hashAlgo", "null");
        } else {
            paramMap.put("hashAlgo", request_idtp.getHashAlgo());
        }

        if(request_idtp.getEncAlgo() == null) {
            paramMap.put("encAlgo", "null");
        } else {
            paramMap.put("encAlgo", request_idtp.getEncAlgo());
        }

        if(request_idtp.getData() == null) {
            paramMap.put("data", "null");
        } else {
            paramMap.put("data", request_idtp.getData());
        }

        if(request_idtp.getCode() == null) {
            paramMap.put("code", "null");
        } else {
            paramMap.put("code", request_idtp.getCode());
        }

        if(request_idtp.getMsg() == null) {
            paramMap.put("msg", "null");
        } else {
            paramMap.put("msg", request_idtp.getMsg());
        }

        IDTP response_idtp = new IDTP();

        response_idtp.setAccessKeySecret(request_idtp.getAccessKeySecret());
        response_idtp.setmEnc(request_idtp.getmEnc());
        response_idtp.setmHash(request_idtp.getmHash());
        response_idtp.setmSameEncAlgo(request_idtp.getmSameEncAlgo());
        response_idtp.setmSameHashAlgo(request_idtp.getmSameHashAlgo());

        try {
            HttpResponseData resp = HttpTool.sendPostForm(url, paramMap);

            // The reply body is parsed as name=value pairs; a key the server omits leaves the
            // matching reply field null.
            Map<String, String> respMap = Tool.formDataToMap(resp.getRespDataAsString());

            response_idtp.setTid(respMap.get("tid"));
            response_idtp.setAccessKeyId(respMap.get("accessKeyId"));
            response_idtp.setSignature(respMap.get("signature"));
            response_idtp.setHashAlgo(respMap.get("hashAlgo"));
            response_idtp.setEncAlgo(respMap.get("encAlgo"));
            // Only data is URL-decoded, reversing the encoding done before sending, e.g. "a+b%26c"
            // back to "a b&c"; the other fields are kept as received.
            response_idtp.setData(respMap.get("data") == null ? null : URLDecoder.decode(respMap.get("data"), "UTF-8"));
            response_idtp.setCode(respMap.get("code"));
            response_idtp.setMsg(respMap.get("msg"));

        } catch (IOException e) {
            // Transport failures surface as the SDK's checked exception, with the IOException kept
            // as its cause.
            throw new JavaSdkCoreException(e);
        } finally {
            restore();
        }

        return response_idtp;
    }

}
