/*
 * Value holder for one expression set: a directory, a name, a type and a string-to-string map. All
 * four are set once in the constructor and only read afterwards. The map is kept as the reference
 * passed in.
 */
package com.nordevan.lgd.fmtvlive.bean.fm;

import java.util.Map;

public class ChatExpression {
    private String directory;
    private String name;
    private String type;
    private Map<String, String> datas;

    public ChatExpression(String directory, String name, String type, Map<String, String> datas) {
        this.directory = directory;
        this.name = name;
        this.type = type;
        this.datas = datas;
    }

    public String getDirectory() {
        return directory;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getDatas() {
        return datas;
    }

}
