package com.nordevan.lgd.projection.cast.session;

/** One casting of a video to a TV device. */
public class ProjectionSession {
}
