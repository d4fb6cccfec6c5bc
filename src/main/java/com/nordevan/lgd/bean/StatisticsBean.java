package com.nordevan.lgd.bean;

import java.util.HashMap;

/**
 * The statistics filter of the app config (statistic_android), kept as the JSON object it is: its
 * keys name event kinds and their values the app versions they are sent from; the statistics
 * module reads it back as "filter_json".
 */
public class StatisticsBean extends HashMap<String, Object> {
}
