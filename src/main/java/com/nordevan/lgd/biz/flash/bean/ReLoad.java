package com.nordevan.lgd.biz.flash.bean;

/**
 * Tells the flash lists to load again after the channels changed.
 */
public class ReLoad {
}
