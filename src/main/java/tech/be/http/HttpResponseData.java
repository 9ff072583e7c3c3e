/*
 * Holds one HTTP response: status code, content type, charset, raw body bytes, an optional decoded
 * body, and the headers both in order and by name. Its constructor and setters are private, so it
 * is filled through reflection and read through the public getters.
 */
package tech.be.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存 Http 响应数据
 */
public class HttpResponseData {

  /**
   * Keyed by exact header name, so a repeated name keeps the last header added, while the array
   * keeps every header.
   */
  private Map<String, HttpHeader> headersMap = new HashMap<String, HttpHeader>(); // 响应头数据映射
  private HttpHeader[] httpHeaders; // http 的 header 数组
  private int statusCode; // 请求状态码
  private String respDataFormat; // 响应的 Content-Type（相应的数据格式）
  private String respDataChars; // 响应的 字符编码
  private Object respData; // 响应的数据
  private byte[] binRespData; // 响应的二进制数据

  private HttpResponseData() {

  }

  public int getStatusCode() {
    return statusCode;
  }

  private void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public String getRespDataFormat() {
    return respDataFormat;
  }

  private void setRespDataFormat(String respDataFormat) {
    this.respDataFormat = respDataFormat;
  }

  public String getRespDataChars() {
    return respDataChars;
  }

  private void setRespDataChars(String respDataChars) {
    this.respDataChars = respDataChars;
  }

  private void setRespData(Object respData) {
    this.respData = respData;
  }

  public byte[] getBinRespData() {
    return binRespData;
  }

  private void setBinRespData(byte[] binRespData) {
    this.binRespData = binRespData;
  }

  /**
   * 当设置 stringTransfer 为 true 时，可以通过这个方法获取响应的字符串数据。
   */
  public String getRespDataAsString() {
    String stringRespData = null;
    // Yields null unless the stored body is a String, for example when no decoded text was set.
    if (respData instanceof String) {
      stringRespData = (String) respData;
    }
    return stringRespData;
  }

  private void addHttpHeader(HttpHeader header) {
    headersMap.put(header.getName(), header);
  }

  /**
   * Lookup is case-sensitive, since HashMap compares keys exactly.
   */
  public HttpHeader getHttpHeader(String name) {
    return headersMap.get(name);
  }

  private void setHttpHeaders(HttpHeader[] httpHeaders) {
    this.httpHeaders = httpHeaders;
  }

  public HttpHeader[] getAllHttpHeader() {
    return this.httpHeaders;
  }

}
