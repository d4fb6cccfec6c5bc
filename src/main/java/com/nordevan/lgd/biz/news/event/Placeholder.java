/*
 * Empty class with no fields or methods; only its type can carry meaning.
 */
package com.nordevan.lgd.biz.news.event;

public class Placeholder {
}
