/*
 * Immutable holder of one boolean flag, fixed at construction.
 */
package com.nordevan.lgd.biz.news.event;

public class Toggle {
  private boolean enabled;

  public Toggle(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean getEnabled() {
    return enabled;
  }
}
