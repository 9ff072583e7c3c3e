/*
 * Holds one response header's name and value; its constructor and setter are private, so they are
 * reached by reflection.
 */
package tech.be.http;

/**
 * http 数据结构
 */
public class HttpHeader {

  private String name; // header 名称
  private String value; // header 内容

  private HttpHeader() {

  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  private void setHttpHeader(String name, String value) {
    this.name = name;
    this.value = value;
  }

}
