/*
 * Shared helpers for converting between form text, maps and objects, splitting URI paths, reading
 * streams, managing files and scaling images. The form helpers do no URL encoding or decoding, so
 * callers encode values before mapToFormData and decode them after formDataToMap. map2Obj and
 * obj2Map pair up by field name through reflection, using only the fields declared by the class
 * itself.
 */
package tech.be.javasdk.core.tool;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tech.be.javasdk.core.exception.JavaSdkCoreException;
import tech.be.javasdk.core.exception.JavaSdkCoreUncheckedException;

/*
 * @Purpose 工具
 * @Description 工具
 */
public class Tool {

    /*
     * @Purpose form-data 转 Map
     * @param formData
     * @return Map
     */
    public static Map<String, String> formDataToMap(final String formData) {

        // A null input maps to null while an empty string maps to an empty map, so no body and an
        // empty body stay distinguishable.
        if(formData == null) {

            return null;
        }

        final Map<String, String> formDataMap = new HashMap<>();

        if("".equals(formData)) {

            return formDataMap;
        }
        final String[] formDataArray = formData.split("&");

        String nameValuePair;
        String[] nameValuePairArray;
        for(int i = 0; i < formDataArray.length; ++i) {

            nameValuePair = formDataArray[i];

            // Splitting at the first = keeps later = signs in the value; "a=1&b&c=x=y" gives
            // a→"1", b→"" and c→"x=y".
            nameValuePairArray = nameValuePair.split("=", 2);

            switch(nameValuePairArray.length) {

                case 1:
                    // A pair with no = gets an empty value; an empty segment, as in "a=1&&b=2",
                    // adds the empty key.
                    formDataMap.put(nameValuePairArray[0], "");
                    break;
                case 2:
                    // A repeated name keeps its last value.
                    formDataMap.put(nameValuePairArray[0], nameValuePairArray[1]);
                    break;
                default:break;
            }
        }

        return formDataMap;
    }

    /*
     * @Purpose Map 转 form-data
     * @param map
     * @return String
     */
    public static String mapToFormData (final Map<String, String> map) {

        if(map == null) {

            return null;
        }

        final Set<Map.Entry<String,String>> formDataEntrySet = map.entrySet();

        if(formDataEntrySet.isEmpty()) {

            return "";
        }

        final StringBuilder formDataBuilder = new StringBuilder("");
        for(Map.Entry<String,String> entry : formDataEntrySet) {

            // Values are written as given, with no encoding, in the map's iteration order, which
            // for a HashMap is unspecified.
            formDataBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Every entry appends one &, so the last & is always the trailing one; {a=1} builds "a=1&"
        // and ends as "a=1".
        formDataBuilder.replace(formDataBuilder.lastIndexOf("&"), formDataBuilder.length(), "");

        return formDataBuilder.toString();
    }

    /*
     * @Purpose Map 转自定义类
     * @param map
     * @param clazz
     * @return T
     */
    public static <T> T map2Obj (final Map<String, String> map, final Class<T> clazz) {

        if(clazz == null) {
            return null;
        }

        if(map == null) {
            return null;
        }

        T objT = null;

        Constructor<T> constructor = null;

        try {
            // The class needs a no-argument constructor, which may be private because access
            // checks are switched off; otherwise the reflection exception is rethrown unchecked.
            constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);

            objT = constructor.newInstance();

            // Only fields declared by clazz itself are filled, not inherited ones; fields with no
            // key keep their default values.
            final Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {

                field.setAccessible(true);

                final String fieldName = field.getName();

                if (!map.containsKey(fieldName)) {
                    continue;
                }

                final String mapValue = map.get(fieldName);
                if (mapValue == null) {
                    // A null value clears a reference field; on a primitive field Field.set
                    // rejects null and the error is rethrown unchecked.
                    field.set(objT, null);
                } else {
                    final Class<?> fieldTypeClazz = field.getType();

                    final String fieldTypeName = fieldTypeClazz.getName();

                    // Types are matched by class name; a field of any type not listed in this
                    // chain is left unset.
                    if ("java.lang.String".equals(fieldTypeName)) {
                        field.set(objT, mapValue);
                    } else if ("java.lang.Integer".equals(fieldTypeName) || "int".equals(fieldTypeName)) {
                        // Numbers use the standard parse methods, so text such as "12a" throws
                        // NumberFormatException, wrapped like any other failure.
                        field.set(objT, Integer.parseInt(mapValue));
                    } else if ("java.lang.Boolean".equals(fieldTypeName) || "boolean".equals(fieldTypeName)) {
                        // Boolean.parseBoolean never fails: only "true", in any case, gives true.
                        field.set(objT, Boolean.parseBoolean(mapValue));
                    } else if ("java.lang.Double".equals(fieldTypeName) || "double".equals(fieldTypeName)) {
                        field.set(objT, Double.parseDouble(mapValue));
                    } else if ("java.lang.Byte".equals(fieldTypeName) || "byte".equals(fieldTypeName)) {
                        field.set(objT, Byte.parseByte(mapValue));
                    } else if ("java.lang.Long".equals(fieldTypeName) || "long".equals(fieldTypeName)) {
                        field.set(objT, Long.parseLong(mapValue));
                    } else if ("java.lang.Float".equals(fieldTypeName) || "float".equals(fieldTypeName)) {
                        field.set(objT, Float.parseFloat(mapValue));
                    } else if ("java.lang.Character".equals(fieldTypeName) || "char".equals(fieldTypeName)) {
                        // A char field takes the first character; an empty value throws and is
                        // wrapped.
                        field.set(objT, new Character(mapValue.charAt(0)));
                    }
                }
            }
        } catch (Exception e) {
            throw new JavaSdkCoreUncheckedException(e);
        }

        return objT;
    }


    /*
     * @Purpose 自定义对象转 Map
     * @param obj
     * @return java.util.Map
     */
    public static Map<String, String> obj2Map (final Object obj) {

        if(obj == null) {
            return null;
        }

        final Map<String, String> map = new HashMap<>();

        // getClass gives the runtime class, and only its declared fields are read, so inherited
        // fields are left out.
        final Class<? extends Object> clazz = obj.getClass();

        try {
            final Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {

                field.setAccessible(true);

                final String fieldName = field.getName();

                // Concatenating with "" stores each value's toString text and turns null into
                // "null"; static fields declared on the class are included too.
                map.put(fieldName, "" + field.get(obj));
            }

            return map;

        } catch (Exception e) {
            throw new JavaSdkCoreUncheckedException(e);
        }

    }

    /*
     * @Purpose 自定义对象转 Map2
     * @param obj
     * @return java.util.Map<java.lang.String , java.lang.Object>
     */
    public static Map<String, Object> obj2Map2 (final Object obj) {

        if(obj == null) {
            return null;
        }

        final Map<String, Object> map = new HashMap<>();

        final Class<? extends Object> clazz = obj.getClass();

        try {
            final Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {

                field.setAccessible(true);

                final String fieldName = field.getName();

                // Unlike obj2Map, values keep their type and nulls stay null.
                map.put(fieldName,  field.get(obj));
            }

            return map;

        } catch (Exception e) {
            throw new JavaSdkCoreUncheckedException(e);
        }

    }

    /*
     * @Purpose URI "/"URI路径解析
     * @param uri
     * @return Map
     */
    public static Map<String, String> uriAnalyzer (final String uri) {

        if(uri == null) {
            return null;
        }

        final Map<String, String> uriMap = new HashMap<>();

        String temp;

        String newUri = uri;

        // One leading / is dropped so the first segment gets key "0" instead of an empty one.
        if(uri.startsWith("/")) {
            newUri = newUri.substring(1);
        }

        // For "/api/user/list.json" the map is 0→"api", 1→"user", 2→"list"; each segment is cut at
        // its first dot, and split drops trailing empty segments.
        final String[] uriArray = newUri.split("/");
        for(int i = 0; i < uriArray.length; ++i) {
            temp = uriArray[i];

            final int index = temp.indexOf(".");
            if(index != -1) {
                temp = temp.substring(0, index);
            }
            uriMap.put("" + i, temp);
        }

        return uriMap;
    }

    /*
     * @Purpose 读取输入流中编码的字符串，通过指定的字符集指定解码
     * @param input
     * @param charset
     * @return java.lang.String
     */
    public static String readString (final InputStream input, String charset) throws JavaSdkCoreException {
        BufferedReader br = null;

        if(input == null) {
            return null;
        }

        try {
            br = new BufferedReader(new InputStreamReader(input, charset));
            StringBuilder sb = new StringBuilder();

            char[] buffer = new char[1024];
            int length;

            // Reads 1024-char chunks until end of stream, so the whole body is held in memory; an
            // unknown charset name and read failures come back as JavaSdkCoreException.
            while((length = br.read(buffer)) != -1) {
                sb.append(buffer, 0, length);
            }

            return sb.toString();
        } catch (IOException e) {
            throw new JavaSdkCoreException(e);
        }
    }

    /*
     * @Purpose 删除文件
     * @param file
     * @return boolean
     */
    public static boolean deleteFile (final File file) {

        if(file == null) {
            return false;
        }

        // A file that is already gone counts as deleted.
        if(!file.exists()) {
            return true;
        }

        // Children go first because File.delete fails on a non-empty directory; their results are
        // not checked, so the final delete only succeeds if the whole tree went.
        if(file.isDirectory()) {
            final File[] files = file.listFiles();

            // listFiles returns null on an I/O error, which the loop guard skips.
            for(int i = 0; files != null && i < files.length; ++i) {
                deleteFile(files[i]);
            }
        }

        return file.delete();
    }

    /*
     * @Purpose 创建文件夹
     * @param file
     * @return boolean
     */
    public static boolean createDirectory (final File file) {

        if(file == null) {
            return false;
        }

        // An existing path succeeds only if it is a directory; a plain file of that name gives
        // false.
        if(file.exists()) {
            if(file.isDirectory()) {
                return true;
            }
            return false;
        }

        // mkdirs also creates any missing parent directories.
        if(file.mkdirs()) {
            return true;
        }

        return false;
    }

    /*
     * @Purpose 按照比例缩放图像，根据图像的比例缩放图像
     * @param srcImg
     * @param scaleV
     * @return java.awt.image.BufferedImage
     */
    public static BufferedImage resizeImage (final BufferedImage srcImg, double scaleV) {

        // Sizes are truncated to int, e.g. scale 0.5 on a 101x50 image gives 50x25; a result of 0
        // makes the BufferedImage constructor throw.
        final int toWidth = (int) (scaleV * srcImg.getWidth());

        final int toHeight = (int) (scaleV * srcImg.getHeight());

        // TYPE_INT_RGB has no alpha channel, so transparency in the source is lost.
        BufferedImage resizeImage = new BufferedImage(toWidth, toHeight, BufferedImage.TYPE_INT_RGB);

        resizeImage.getGraphics().drawImage(srcImg.getScaledInstance(toWidth, toHeight, Image.SCALE_SMOOTH), 0, 0, null);

        return resizeImage;
    }

    /*
     * @Purpose 不按照比例缩放图像，而是根据给出的长宽进行缩放
     * @param srcImg
     * @param toWidth
     * @param toHeight
     * @return java.awt.image.BufferedImage
     */
    public static BufferedImage resizeImage (final BufferedImage srcImg, int toWidth, int toHeight) {

        // The given sizes are used as they are, so the aspect ratio may change and both must be
        // positive.
        BufferedImage resizeImage = new BufferedImage(toWidth, toHeight, BufferedImage.TYPE_INT_RGB);

        resizeImage.getGraphics().drawImage(srcImg.getScaledInstance(toWidth, toHeight, Image.SCALE_SMOOTH), 0, 0, null);

        return resizeImage;
    }
}
