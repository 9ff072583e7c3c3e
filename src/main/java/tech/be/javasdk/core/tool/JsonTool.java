package tech.be.javasdk.core.tool;

import java.util.Map;

import net.sf.json.JSONObject;

/*
 * @Purpose JSON 工具
 * @Description JSON 工具
 */
public class JsonTool {

    /*
     * @Purpose Java Object 转 JSON 字符串
     * @param obj
     * @return java.lang.String
     */
    public static String objToJson (final Object obj) {

        return JSONObject.fromObject(obj).toString();
    }

    /*
     * @Purpose JSON 字符串转 Java Object
     * @param json
     * @param clz
     * @return T
     */
    public static <T> T jsonToObj (final String json, Class<T> clz) {

        return (T) JSONObject.toBean(JSONObject.fromObject(json), clz);
    }

    /*
     * @Purpose JSON String 转 JSONObject
     * @param json
     * @return net.sf.json.JSONObject
     */
    public static JSONObject jsonToJO (final String json) {

        return JSONObject.fromObject(json);
    }

    /*
     * @Purpose JSON 字符串转 Map，无泛型
     * @param json
     * @return java.util.Map
     */
    public static Map jsonToMap (final String json) {
        return JSONObject.fromObject(json);
    }

    /*
     * @Purpose JSON 字符串转 Map，K,V 泛型
     * @param json
     * @param k_clz
     * @param v_clz
     * @return java.util.Map<K,V>
     */
    public static <K,V> Map<K,V> jsonToMap (final String json, Class<K> k_clz, Class<V> v_clz) {

        return JSONObject.fromObject(json);
    }

}
