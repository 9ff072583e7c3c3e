/*
 * Converts IDTP messages between form-encoded wire text and objects, and runs the HED steps around
 * them. readIdtp parses a request body into an IDTP, preRequestProcess decodes its data and undoes
 * hashing and encryption, and preResponseProcess encrypts and hashes a reply and renders it as
 * form text. Both processing methods change the IDTP they are given.
 */
package tech.be.javasdk.core.iie.tool;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import tech.be.javasdk.core.exception.JavaSdkCoreException;
import tech.be.javasdk.core.iie.HED;
import tech.be.javasdk.core.iie.IDTP;
import tech.be.javasdk.core.tool.Tool;

/*
 * @Purpose INTERFACE DOCK TRANSMISSION PROTOCOL 工具
 * @Description INTERFACE DOCK TRANSMISSION PROTOCOL 工具
 */
public class IDTPTool {

    /*
     * @Purpose 从请求体中读取 IDTP
     * @param input
     * @return tech.be.javasdk.core.iie.IDTP
     */
    public static IDTP readIdtp (final InputStream input) throws JavaSdkCoreException {

        // A null stream yields a null map and, through map2Obj, a null IDTP.
        Map<String, String> formDataMap = Tool.formDataToMap(Tool.readString(input, "utf-8"));

        // 请求体为 x-www-form-urlencoded 表单，各值需按表单解码
        if(formDataMap != null) {
            try {
                for(Map.Entry<String, String> entry : formDataMap.entrySet()) {
                    // Values are decoded only after splitting, so an encoded & or = in a value
                    // cannot break the pairs; a + becomes a space.
                    entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new JavaSdkCoreException(e);
            }
        }

        return Tool.map2Obj(formDataMap, IDTP.class);
    }

    /*
     * @Purpose 请求体 IDTP 处理
     * @param idtp
     * @return tech.be.javasdk.core.iie.IDTP
     */
    public static IDTP preRequestProcess (final IDTP idtp) throws JavaSdkCoreException {

        if(idtp.getData() == null) {
            // A missing payload becomes the text "null" so the later steps always get a string.
            idtp.setData("null");
        }

        if(idtp.getData() != null) {
            try {
                idtp.setData(URLDecoder.decode(idtp.getData(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        HED hed = new HED();

        IDTP algo_idtp = new IDTP();

        // The algorithm names passed to HED are fixed to aes and md5 rather than read from the
        // message; hashReverse is called before encReverse.
        algo_idtp.setEncAlgo("aes");
        algo_idtp.setHashAlgo("md5");

        hed.hashReverse(idtp, algo_idtp);
        hed.encReverse(idtp, algo_idtp);

        return idtp;
    }


    /*
     * @Purpose 响应体 IDTP 处理
     * @param idtp
     * @return java.lang.String
     */
    public static String preResponseProcess (final IDTP idtp) throws JavaSdkCoreException {

        if(idtp.getData() == null) {
            idtp.setData("null");
        }

        HED hed = new HED();

        // Encryption runs before hashing, the opposite order to preRequestProcess.
        hed.enc(idtp);

        // hashReinforce
        hed.hash(idtp);

        if(idtp.getData() != null) {
            try {
                idtp.setData(URLEncoder.encode(idtp.getData(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Clearing these fields keeps their values out of the output; because obj2Map writes null
        // as "null", their keys still appear with that text.
        idtp.setAccessKeySecret(null);
        idtp.setmEnc(null);
        idtp.setmHash(null);

        idtp.setmSameEncAlgo(null);
        idtp.setmSameHashAlgo(null);

        return Tool.mapToFormData(Tool.obj2Map(idtp));
    }
}
