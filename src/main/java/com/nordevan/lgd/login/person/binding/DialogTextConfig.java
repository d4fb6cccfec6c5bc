/*
 * Holds a dialog's title, message and an integer kind; only code in this package can construct it
 * or set the title.
 */
package com.nordevan.lgd.login.person.binding;

public class DialogTextConfig {

  private String title;
  private String message;
  private int kind;

  DialogTextConfig(int kind) {
    this.kind = kind;
  }

  void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
