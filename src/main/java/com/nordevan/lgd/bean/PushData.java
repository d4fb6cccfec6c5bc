/*
 * Holds one push message together with nested extras that describe its target. Both classes are
 * Serializable, so the whole object can go into an Intent or Bundle as a single value. Neither
 * class declares a serialVersionUID, so Java derives one from the class shape; adding or removing
 * a field makes copies serialized earlier unreadable.
 */
package com.nordevan.lgd.bean;

import java.io.Serializable;

/** A push message: its title, text, category, time and the extras that say where it leads. */
public class PushData implements Serializable {

    private String title;
    private String content;
    private String category;
    /**
     * Kept as the raw string; nothing here parses or checks it.
     */
    private String time;
    /**
     * Stays null until setExtras is called or a parser fills it in.
     */
    private Extra extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Extra getExtras() {
        return extras;
    }

    public void setExtras(Extra extras) {
        this.extras = extras;
    }

    /**
     * Static, so an Extra holds no hidden reference to an enclosing PushData and serializes on its
     * own.
     */
    public static class Extra implements Serializable {

        /**
         * All eight fields are Strings, including the ones named like ids and times, so no number
         * parsing happens here and a missing value stays null.
         */
        private String push_type;
        private String push_time;
        private String flash_id;
        private String url;
        private String img;
        private String code;
        private String exchange;
        private String trading_call_content;
    
        public String getPush_type() {
            return push_type;
        }
    
        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }
    
        public String getPush_time() {
            return push_time;
        }
    
        public void setPush_time(String push_time) {
            this.push_time = push_time;
        }
    
        public String getFlash_id() {
            return flash_id;
        }
    
        public void setFlash_id(String flash_id) {
            this.flash_id = flash_id;
        }
    
        public String getUrl() {
            return url;
        }
    
        public void setUrl(String url) {
            this.url = url;
        }
    
        public String getImg() {
            return img;
        }
    
        public void setImg(String img) {
            this.img = img;
        }
    
        public String getCode() {
            return code;
        }
    
        public void setCode(String code) {
            this.code = code;
        }
    
        public String getExchange() {
            return exchange;
        }
    
        public void setExchange(String exchange) {
            this.exchange = exchange;
        }
    
        public String getTrading_call_content() {
            return trading_call_content;
        }
    
        public void setTrading_call_content(String trading_call_content) {
            this.trading_call_content = trading_call_content;
        }
    
    }
}
