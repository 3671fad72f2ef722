package com.dorrobex.deepengine.apiadapt;

/**
 * Loaded code, or a failure with no data.
 */
public class CodeRespon {

  private final String data;

  public CodeRespon(String data) {
    this.data = data;
  }

  public boolean isSuccess() {
    // Any non-null data counts as success.
    return data != null;
  }

  public String getData() {
    return data;
  }
}
