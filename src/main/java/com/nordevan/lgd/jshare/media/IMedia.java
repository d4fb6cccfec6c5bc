package com.nordevan.lgd.jshare.media;

/** Something to share: a text, an image or a web page. */
public interface IMedia {
}
