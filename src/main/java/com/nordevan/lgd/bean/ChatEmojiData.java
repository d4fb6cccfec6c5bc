package com.nordevan.lgd.bean;

import java.util.Map;

/** One tab of the emoji panel: its name, the picture type and the emoji key to file name map. */
public class ChatEmojiData {

    public String name;
    public String type;
    public Map<String, String> datas;
}
