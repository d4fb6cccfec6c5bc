package com.nordevan.lgd.biz.util;

/**
 * Logger whose calls do nothing.
 */
public class NoopLogger {
   /**
    * Does nothing.
    */
   public static void reportEvent(String category, String action, String name) {
   }
}
