package tech.be.http;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Every send method builds a new client per call, applies the shared timeout config and shared
 * extra headers, reads the whole body into bytes, then closes response and client. All settings
 * are static, so they affect every caller of this class.
 */
public class HttpTool {

  /** 用于向请求中添加的 header 信息 */
  private static Map<String, String> headerMap = Collections.synchronizedMap(new HashMap<String, String>());

  /**
   * 向请求中添加的 header 信息，可能是线程共享变量。
   * 
   * @param name
   *          header 键
   * @param value
   *          header 值
   */
  public static void addHeader(String name, String value) {
    // The map is static: a header added here goes out with every later request from any thread
    // until clearHeaderMap is called. Adding a name again replaces its earlier value.
    headerMap.put(name, value);
  }

  /** 清理 headerMap 中的键值对 */
  public static void clearHeaderMap() {
    headerMap.clear();
  }

  /**
   * 设置这个工具的超时时间。
   * 
   * @param socketTimeout
   *          socket超时时间
   * @param connectTimeout
   *          connect超时时间
   * @param connectionRequestTimeout
   *          连接请求超时时间
   */
  public static void setTimeout(int socketTimeout, int connectTimeout, int connectionRequestTimeout) {
    // RequestConfig takes milliseconds; the defaults below are 20000, i.e. 20 seconds each.
    HttpTool.socketTimeout = socketTimeout;
    HttpTool.connectTimeout = connectTimeout;
    HttpTool.connectionRequestTimeout = connectionRequestTimeout;
    // Rebuild the shared config so requests started after this call use the new values.
    configRequest();
  }

  /**
   * 打开或关闭字符串传输，当为 true 时，可以通过 getRespDataAsString() 获取 String
   * 格式的响应数据，为 false 时，这个方法返回 null。 但是 getBinRespData() 方法在字符串传输开着或关着时，都能返回 二进制 格式的响应数据。
   */
  public static void openStringTransfer(boolean isOpen) {
    // Static, so switching it changes the result of requests made from every thread.
    HttpTool.stringTransfer = isOpen;
  }

  /**
   * 向目标服务器发送 POST 请求，发送的字符集为 UTF-8，请求数据为 String 格式，数据格式为纯文本。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据
   * @return HttpResponseData
   * @throws IOException
   */
  public static HttpResponseData sendPostString(String reqUrl, String reqData) throws IOException {
    // Null charset, format and response charset fall back to UTF-8, text/plain and the charset
    // detected from the response.
    return sendPostString(reqUrl, reqData, null, null, null);
  }

  /**
   * 向目标服务器发送 POST 请求，请求数据的字符集为 reqDataChars，请求数据为 String 格式，数据格式为纯文本。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据
   * @param reqDataChars
   *          请求的字符集
   * @return HttpResponseData
   * @throws IOException
   */
  public static HttpResponseData sendPostString(String reqUrl, String reqData, String reqDataChars)
      throws IOException {
    return sendPostString(reqUrl, reqData, reqDataChars, null, null);
  }

  /**
   * 向目标服务器发送 POST 请求，请求数据的字符集为 reqDataChars，请求数据为 String 格式，数据格式为 reqDataFormat。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据
   * @param reqDataChars
   *          请求的字符集
   * @param reqDataFormat
   *          请求数据的格式
   * @return HttpResponseData
   * @throws IOException
   */
  public static HttpResponseData sendPostString(String reqUrl, String reqData, String reqDataChars,
      String reqDataFormat) throws IOException {
    return sendPostString(reqUrl, reqData, reqDataChars, reqDataFormat, null);
  }

  /**
   * 向目标服务器发送 POST 请求，发送的字符集为 UTF-8，请求数据为 json 数据。 (application/json)
   */
  public static HttpResponseData sendPostJson(String reqUrl, String reqData) throws IOException {
    return sendPostString(reqUrl, reqData, null, "application/json", null);
  }

  /**
   * 向目标服务器发送 POST 请求，请求数据的字符集为 reqDataChars，请求数据为 json 数据。(application/json)
   */
  public static HttpResponseData sendPostJson(String reqUrl, String reqData, String reqDataChars) throws IOException {
    return sendPostString(reqUrl, reqData, reqDataChars, "application/json", null);
  }

  /**
   * 向目标服务器发送 POST 请求，请求和接收服务器的数据的字符集分别为 reqDataChars 和 respDataChars，请求数据为 json 数据。 (application/json)
   */
  public static HttpResponseData sendPostJson(String reqUrl, String reqData, String reqDataChars, String respDataChars)
      throws IOException {
    return sendPostString(reqUrl, reqData, reqDataChars, "application/json", respDataChars);
  }

  /** 向目标服务器发送 POST 请求，发送的字符集为 UTF-8，请求数据为 xml 数据。 (application/xml) */
  public static HttpResponseData sendPostXml(String reqUrl, String reqData) throws IOException {
    return sendPostString(reqUrl, reqData, null, "application/xml", null);
  }

  /** 向目标服务器发送 POST 请求，请求数据的字符集为 reqDataChars，请求数据为 xml 数据。 (application/xml) */
  public static HttpResponseData sendPostXml(String reqUrl, String reqData, String reqDataChars) throws IOException {
    return sendPostString(reqUrl, reqData, reqDataChars, "application/xml", null);
  }

  /** 向目标服务器发送 POST 请求，请求和接收服务器的数据的字符集分别为 reqDataChars 和 respDataChars，请求数据为 xml 数据。 (application/xml) */
  public static HttpResponseData sendPostXml(String reqUrl, String reqData, String reqDataChars, String respDataChars)
      throws IOException {
    return sendPostString(reqUrl, reqData, reqDataChars, "application/xml", respDataChars);
  }

  /**
   * 向目标服务器发送 POST 请求，发送的字符集为 UTF-8，请求数据为 x-www-form-urlencoded 形式的表单。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据（键值对）
   * @return HttpResponseData
   */
  public static HttpResponseData sendPostForm(String reqUrl, Map<String, String> reqData) throws IOException {
    return sendPostForm(reqUrl, reqData, null, null);
  }

  /**
   * 向目标服务器发送 POST 请求，请求数据的字符集为 reqDataChars，请求数据为 x-www-form-urlencoded 形式的表单。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据（键值对）
   * @return HttpResponseData
   */
  public static HttpResponseData sendPostForm(String reqUrl, Map<String, String> reqData, String reqDataChars)
      throws IOException {
    return sendPostForm(reqUrl, reqData, reqDataChars, null);
  }

  /**
   * 向目标服务器发送 GET 请求，数据格式为填充到 url 后面的 x-www-form-urlencoded 表单数据。
   * 
   * @param reqUrl
   *          服务器地址
   * @return HttpResponseData
   */
  public static HttpResponseData sendGetForm(String reqUrl) throws IOException {
    return sendGetForm(reqUrl, null, null, null);
  }

  /**
   * 向目标服务器发送 GET 请求，数据格式为填充到 url 后面的 x-www-form-urlencoded 表单数据。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据（键值对）
   * @return HttpResponseData
   */
  public static HttpResponseData sendGetForm(String reqUrl, Map<String, String> reqData) throws IOException {
    return sendGetForm(reqUrl, reqData, null, null);
  }

  /**
   * 向目标服务器发送 GET 请求，接收服务器的数据的字符集为 respDataChars，数据格式为填充到 url 后面的 x-www-form-urlencoded 表单数据。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据（键值对）
   * @param reqDataChars
   *          请求数据的字符编码
   * @param respDataChars
   *          响应的数据的字符编码
   * @return HttpResponseData
   */
  public static HttpResponseData sendGetForm(String reqUrl, Map<String, String> reqData, String reqDataChars,
      String respDataChars) throws IOException {
    HttpResponseData respData = null;
    CloseableHttpClient httpclient = null;
    CloseableHttpResponse response = null;
    HttpEntity respEntity = null;
    // A null map leaves reqUrl untouched; an empty map adds nothing, not even "?".
    if (reqData != null) {
      if (reqDataChars == null)
        reqDataChars = "UTF-8";
      StringBuilder reqUrlStringBuilder = new StringBuilder(reqUrl);
      Set<Entry<String, String>> paramsEntrySet = reqData.entrySet();
      if (!paramsEntrySet.isEmpty()) {
        reqUrlStringBuilder.append("?");
        for (Entry<String, String> entry : paramsEntrySet) {
          // Keys and values are URL-encoded in reqDataChars; each pair ends with "&".
          reqUrlStringBuilder.append(URLEncoder.encode(entry.getKey(), reqDataChars)).append("=")
              .append(URLEncoder.encode(String.valueOf(entry.getValue()), reqDataChars)).append("&");
        }
        // Drop the trailing "&" left by the last pair.
        reqUrlStringBuilder.replace(reqUrlStringBuilder.lastIndexOf("&"), reqUrlStringBuilder.length(), "");
        // 原地址已带有查询参数时，把追加的 "?" 换成 "&"
        int firstIndex = reqUrlStringBuilder.indexOf("?");
        int lastIndex = reqUrlStringBuilder.lastIndexOf("?");
        // Example: "/p?a=1" with {b=2} becomes "/p?a=1?b=2", whose first and last "?" differ, so
        // the last one turns into "&": "/p?a=1&b=2".
        if (firstIndex != lastIndex) {
          reqUrlStringBuilder.replace(lastIndex, lastIndex + 1, "&");
        }
      }
      reqUrl = reqUrlStringBuilder.toString();
    }
    try {
      HttpGet httpGet = new HttpGet(reqUrl);
      httpGet.setConfig(requestConfig);
      // 添加头部数据 开始
      if (headerMap != null) {
        // headerMap 是同步 Map，遍历时要持有它的锁
        synchronized (headerMap) {
          Set<Entry<String, String>> headerSet = headerMap.entrySet();
          if (!headerSet.isEmpty()) {
            for (Entry<String, String> headerEntry : headerSet) {
              // Entries put into the shared map by any caller are sent here too.
              httpGet.addHeader(headerEntry.getKey(), headerEntry.getValue());
            }
          }
        }
      }
      // 添加头部数据 结束
      httpclient = HttpClients.createDefault();
      response = httpclient.execute(httpGet);
      // 没有响应体（如 204、304）时按空响应体处理
      respEntity = response.getEntity() != null ? response.getEntity() : new ByteArrayEntity(new byte[0]);
      /*-***************************** 响应开始 ******************************/
      respData = newHttpResponseData();
      setStatusCode(respData, response.getStatusLine().getStatusCode());
      Header[] heads = response.getAllHeaders();
      // Each header goes into both the ordered array and the by-name map of the result.
      HttpHeader[] httpHeaders = new HttpHeader[heads.length];
      for (int i = 0; i < heads.length; i++) {
        HttpHeader httpHeader = newHttpHeader();
        addDataToHttpHeader(httpHeader, heads[i].getName(), heads[i].getValue());
        addHttpHeader(respData, httpHeader);
        httpHeaders[i] = httpHeader;
      }
      setHttpHeaders(respData, httpHeaders);
      // Without a Content-Type header respDataFormat stays null.
      if (respEntity.getContentType() != null) {
        setRespDataFormat(respData, respEntity.getContentType().getValue());
      }
      // The whole body is read into memory here, before finally closes the response, so the
      // returned bytes stay usable after the connection is gone.
      setBinRespData(respData, EntityUtils.toByteArray(respEntity));
      // Charset priority: a charset in Content-Type; otherwise the caller's respDataChars; otherwise
      // UTF-8. Content-Encoding names a compression such as gzip, never a charset.
      // 如果没有设置，就使用 UTF-8
      if (respDataChars == null) {
        respDataChars = "UTF-8";
      }
      if (respEntity.getContentType() != null) {
        String contentType = respEntity.getContentType().getValue().toLowerCase();
        if (contentType.indexOf("charset=") != -1) {
          // Example: "text/html; charset=\"GBK\"; x=1" lower-cases to "text/html; charset=\"gbk\"; x=1";
          // what follows the last "charset=", up to a ";" and without quotes, gives "gbk", which
          // overrides the caller's value.
          respDataChars = contentType.substring(contentType.lastIndexOf("charset=") + 8).split(";")[0].replace("\"", "").trim();
        }
      }
      setRespDataChars(respData, respDataChars);
      if (stringTransfer) {
        // An unrecognised charset name makes this constructor throw UnsupportedEncodingException,
        // an IOException, so the call fails even though the bytes were read.
        setRespData(respData, new String(respData.getBinRespData(), respDataChars));
      }
      /*-***************************** 响应结束 ******************************/
      return respData;
    } catch (IOException e) {
      // Rethrown unchanged; the finally block still closes the response and client.
      throw e;
    } finally {
      // Close errors are only printed, so they never replace the returned data or an exception
      // already on its way out.
      try {
        // Response is closed before the client; either may still be null if createDefault or
        // execute failed.
        if (response != null)
          response.close();
        if (httpclient != null)
          httpclient.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 向目标服务器发送 POST 请求，发送和接收服务器的数据的字符集为 reqDataChars 和 respDataChars，请求数据为字符串。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据
   * @param reqDataChars
   *          请求数据的字符编码
   * @param reqDataFormat
   *          请求数据的格式
   * @param respDataChars
   *          响应的数据的字符编码
   * @return HttpResponseData
   */
  public static HttpResponseData sendPostString(String reqUrl, String reqData, String reqDataChars,
      String reqDataFormat, String respDataChars) throws IOException {
    HttpResponseData respData = null;
    CloseableHttpClient httpclient = null;
    CloseableHttpResponse response = null;
    StringEntity reqEntity = null;
    HttpEntity respEntity = null;
    /*-***************************** 请求开始 ******************************/
    HttpPost httpPost = new HttpPost(reqUrl);
    httpPost.setConfig(requestConfig);
    // 解析参数并填充到请求体
    if (reqDataChars == null) {
      reqDataChars = "UTF-8";
    }
    if (reqData == null) {
      // A null body is sent as an empty string.
      reqData = "";
    }
    reqEntity = new StringEntity(reqData, reqDataChars);
    if (reqDataFormat == null) {
      reqDataFormat = "text/plain";
    }
    // Replaces the entity's Content-Type so it carries both format and charset, e.g.
    // "application/json;charset=UTF-8".
    reqEntity.setContentType(reqDataFormat + ";charset=" + reqDataChars);
    httpPost.setEntity(reqEntity);
    // 添加头部数据 开始
    if (headerMap != null) {
      // headerMap 是同步 Map，遍历时要持有它的锁
      synchronized (headerMap) {
        Set<Entry<String, String>> headerSet = headerMap.entrySet();
        if (!headerSet.isEmpty()) {
          for (Entry<String, String> headerEntry : headerSet) {
            // Shared extra headers are added after the entity, for every POST from any thread.
            httpPost.addHeader(headerEntry.getKey(), headerEntry.getValue());
          }
        }
      }
    }
    // 添加头部数据 结束
    /*-******************************** 请求也结束 ****************************/

    /*-******************************** 响应开始 ****************************/
    try {
      httpclient = HttpClients.createDefault();
      // A fresh client per request, closed in finally.
      response = httpclient.execute(httpPost);
      respEntity = response.getEntity() != null ? response.getEntity() : new ByteArrayEntity(new byte[0]);

      respData = newHttpResponseData();
      setStatusCode(respData, response.getStatusLine().getStatusCode());
      Header[] heads = response.getAllHeaders();
      HttpHeader[] httpHeaders = new HttpHeader[heads.length];
      for (int i = 0; i < heads.length; i++) {
        HttpHeader httpHeader = newHttpHeader();
        addDataToHttpHeader(httpHeader, heads[i].getName(), heads[i].getValue());
        addHttpHeader(respData, httpHeader);
        httpHeaders[i] = httpHeader;
      }
      setHttpHeaders(respData, httpHeaders);
      if (respEntity.getContentType() != null) {
        setRespDataFormat(respData, respEntity.getContentType().getValue());
      }
      // Body is fully read before finally closes the response.
      setBinRespData(respData, EntityUtils.toByteArray(respEntity));
      // Same charset priority as in sendGetForm: Content-Type charset, then respDataChars, then
      // UTF-8.
      // 如果没有设置，就使用 UTF-8
      if (respDataChars == null) {
        respDataChars = "UTF-8";
      }
      if (respEntity.getContentType() != null) {
        String contentType = respEntity.getContentType().getValue().toLowerCase();
        if (contentType.indexOf("charset=") != -1) {
          respDataChars = contentType.substring(contentType.lastIndexOf("charset=") + 8).split(";")[0].replace("\"", "").trim();
        }
      }
      setRespDataChars(respData, respDataChars);
      if (stringTransfer) {
        // An unknown charset name throws UnsupportedEncodingException here.
        setRespData(respData, new String(respData.getBinRespData(), respDataChars));
      }
      /*-***************************** 响应结束 ******************************/
      return respData;
    } catch (IOException e) {
      throw e;
    } finally {
      try {
        if (response != null)
          response.close();
        if (httpclient != null)
          httpclient.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 向目标服务器发送 POST 请求，发送和接收服务器的数据的字符集为 reqDataChars 和 respDataChars，数据格式为 x-www-form-urlencoded 形式的表单。
   * 
   * @param reqUrl
   *          服务器地址
   * @param reqData
   *          请求数据（键值对）
   * @param reqDataChars
   *          请求数据的字符编码
   * @param respDataChars
   *          响应的数据的字符编码
   * @return HttpResponseData
   */
  public static HttpResponseData sendPostForm(String reqUrl, Map<String, String> reqData,
      String reqDataChars, String respDataChars) throws IOException {
    HttpResponseData respData = null;
    CloseableHttpClient httpclient = null;
    CloseableHttpResponse response = null;
    HttpEntity respEntity = null;
    /*-***************************** 请求开始 ******************************/
    HttpPost httpPost = new HttpPost(reqUrl);
    httpPost.setConfig(requestConfig);
    // 解析参数并填充到请求体
    List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
    // A null or empty map gives an empty form body.
    if (reqData != null) {
      Set<Entry<String, String>> paramsEntrySet = reqData.entrySet();
      if (!paramsEntrySet.isEmpty()) {
        for (Entry<String, String> entry : paramsEntrySet) {
          paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
      }
    }
    try {
      if (reqDataChars == null)
        reqDataChars = "UTF-8";
      // UrlEncodedFormEntity encodes names and values with reqDataChars; this sits inside try so
      // finally runs if it throws.
      UrlEncodedFormEntity paramEntity = new UrlEncodedFormEntity(paramsList, reqDataChars);
      httpPost.setEntity(paramEntity);
      // 添加头部数据 开始
      if (headerMap != null) {
        // headerMap 是同步 Map，遍历时要持有它的锁
        synchronized (headerMap) {
          Set<Entry<String, String>> headerSet = headerMap.entrySet();
          if (!headerSet.isEmpty()) {
            for (Entry<String, String> headerEntry : headerSet) {
              httpPost.addHeader(headerEntry.getKey(), headerEntry.getValue());
            }
          }
        }
      }
      // 添加头部数据 结束
      /*-******************************** 请求结束 ****************************/

      /*-******************************** 响应开始 ****************************/
      httpclient = HttpClients.createDefault();
      // A fresh client per request, closed in finally.
      response = httpclient.execute(httpPost);
      respEntity = response.getEntity() != null ? response.getEntity() : new ByteArrayEntity(new byte[0]);

      respData = newHttpResponseData();
      setStatusCode(respData, response.getStatusLine().getStatusCode());
      Header[] heads = response.getAllHeaders();
      HttpHeader[] httpHeaders = new HttpHeader[heads.length];
      for (int i = 0; i < heads.length; i++) {
        HttpHeader httpHeader = newHttpHeader();
        addDataToHttpHeader(httpHeader, heads[i].getName(), heads[i].getValue());
        addHttpHeader(respData, httpHeader);
        httpHeaders[i] = httpHeader;
      }
      setHttpHeaders(respData, httpHeaders);
      if (respEntity.getContentType() != null) {
        setRespDataFormat(respData, respEntity.getContentType().getValue());
      }
      setBinRespData(respData, EntityUtils.toByteArray(respEntity));
      // Same charset priority as in sendGetForm.
      // 如果没有设置，就使用 UTF-8
      if (respDataChars == null) {
        respDataChars = "UTF-8";
      }
      if (respEntity.getContentType() != null) {
        String contentType = respEntity.getContentType().getValue().toLowerCase();
        if (contentType.indexOf("charset=") != -1) {
          respDataChars = contentType.substring(contentType.lastIndexOf("charset=") + 8).split(";")[0].replace("\"", "").trim();
        }
      }
      setRespDataChars(respData, respDataChars);
      if (stringTransfer) {
        setRespData(respData, new String(respData.getBinRespData(), respDataChars));
      }
      /*-***************************** 响应结束 ******************************/
      return respData;
    } catch (IOException e) {
      throw e;
    } finally {
      try {
        if (response != null)
          response.close();
        if (httpclient != null)
          httpclient.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * On by default, so response bodies are decoded to String unless switched off.
   */
  private static boolean stringTransfer = true; // 字符串传输的开关
  private static Class<HttpResponseData> respDataCls; // HttpResponseData 的 class 对象
  private static Constructor<HttpResponseData> respDataConstructor; // HttpResponseData 的 class 对象的构造方法

  private static Class<HttpHeader> httpHeaderCls;
  private static Constructor<HttpHeader> httpHeaderConstructor;

  /**
   * Shared by all requests and replaced as a whole by configRequest, never changed in place.
   */
  private static RequestConfig requestConfig; // 连接请求的配置

  /**
   * These must stay declared above the static block: static initializers run in textual order, and
   * configRequest there reads these values.
   */
  private static int socketTimeout = 20000;
  private static int connectTimeout = 20000;
  private static int connectionRequestTimeout = 20000;

  static {
    // Runs after the 20000 defaults are assigned, so the first config uses 20-second timeouts.
    configRequest();
    respDataCls = HttpResponseData.class;
    httpHeaderCls = HttpHeader.class;
    try {
      // Both constructors are private; setAccessible lets newInstance call them. If lookup fails
      // the error is only printed and the constructor field stays null.
      respDataConstructor = respDataCls.getDeclaredConstructor();
      respDataConstructor.setAccessible(true);

      httpHeaderConstructor = httpHeaderCls.getDeclaredConstructor();
      httpHeaderConstructor.setAccessible(true);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    }
  }

  /** 设置请求的超时时间 */
  private static void configRequest() {
    requestConfig = RequestConfig.custom()
        .setSocketTimeout(socketTimeout)
        .setConnectTimeout(connectTimeout)
        .setConnectionRequestTimeout(connectionRequestTimeout)
        .build();
  }

  /**
   * Returns null if instantiation fails; the error is printed, not thrown.
   */
  private static HttpResponseData newHttpResponseData() {
    HttpResponseData respData = null;
    try {
      respData = respDataConstructor.newInstance();
    } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
        | InvocationTargetException e) {
      e.printStackTrace();
    }
    return respData;
  }

  private static HttpHeader newHttpHeader() {
    HttpHeader header = null;
    try {
      header = httpHeaderConstructor.newInstance();
    } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
        | InvocationTargetException e) {
      e.printStackTrace();
    }
    return header;
  }

  /**
   * Calls the private HttpHeader.setHttpHeader(String, String) by name.
   */
  private static void addDataToHttpHeader(HttpHeader header, String headName, String headValue) {
    addDataToHttpHeader(header, new Object[] { headName, headValue }, "setHttpHeader", String.class, String.class);
  }

  private static void setHttpHeaders(HttpResponseData respData, HttpHeader[] headers) {
    setHttpResponseData(respData, new Object[] { headers }, "setHttpHeaders", HttpHeader[].class);
  }

  private static void addHttpHeader(HttpResponseData respData, HttpHeader header) {
    setHttpResponseData(respData, new Object[] { header }, "addHttpHeader", HttpHeader.class);
  }

  private static void setStatusCode(HttpResponseData respData, int statusCode) {
    // The boxed Integer in args is unboxed by invoke to match the int parameter.
    setHttpResponseData(respData, new Object[] { statusCode }, "setStatusCode", int.class);
  }

  private static void setRespDataFormat(HttpResponseData respData, String respDataFormat) {
    setHttpResponseData(respData, new Object[] { respDataFormat }, "setRespDataFormat", String.class);
  }

  private static void setRespDataChars(HttpResponseData respData, String respDataChars) {
    setHttpResponseData(respData, new Object[] { respDataChars }, "setRespDataChars", String.class);
  }

  private static void setRespData(HttpResponseData respData, Object respDataValue) {
    // Parameter type must be Object.class to match setRespData(Object) exactly.
    setHttpResponseData(respData, new Object[] { respDataValue }, "setRespData", Object.class);
  }

  private static void setBinRespData(HttpResponseData respData, byte[] binData) {
    setHttpResponseData(respData, new Object[] { binData }, "setBinRespData", byte[].class);
  }

  /**
   * 反射工具<br/>
   * 用于调用 HttpResponseData 中的 set 方法。
   * 
   * @param obj
   *          HttpResponseData 类型的对象
   * @param args
   *          传递给要调用的方法的参数
   * @param methodName
   *          要调用的方法的名称
   * @param parameterTypes
   *          要调用的方法的参数类型列表
   */
  private static void setHttpResponseData(Object obj, Object[] args, String methodName, Class<?>... parameterTypes) {
    // The method is looked up on each call by exact name and parameter types; a mismatch or any
    // invocation error is printed and dropped, leaving the field unset.
    try {
      // 调用方法
      Method setMethod = respDataCls.getDeclaredMethod(methodName, parameterTypes);
      setMethod.setAccessible(true);
      setMethod.invoke(obj, args);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 反射工具<br/>
   * 用于调用 HttpHeader 中的 set 方法。
   * 
   * @param obj
   *          HttpHeader 类型的对象
   * @param args
   *          传递给要调用的方法的参数
   * @param methodName
   *          要调用的方法的名称
   * @param parameterTypes
   *          要调用的方法的参数类型列表
   */
  private static void addDataToHttpHeader(Object obj, Object[] args, String methodName, Class<?>... parameterTypes) {
    // Same lookup rules as setHttpResponseData, but on HttpHeader; a failure leaves name and value
    // null.
    try {
      // 调用方法
      Method setMethod = httpHeaderCls.getDeclaredMethod(methodName, parameterTypes);
      setMethod.setAccessible(true);
      setMethod.invoke(obj, args);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
