/*
 * Mutable data holder for temporary storage credentials (key id, secret, security token, expiry)
 * plus bucket, object name and URL. Each field is read and written only through its paired getter
 * and setter.
 */
package com.nordevan.lgd.common.bean;

public class OSSToken {
    /**
     * Field names are capitalized, so any serializer that maps by field name expects keys spelled
     * exactly this way.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String Bucket;
    /**
     * Kept as a raw String; nothing here parses it or checks it against the current time.
     */
    private String Expiration;
    private String Name;
    private String SecurityToken;
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBucket() {
        return Bucket;
    }

    public void setBucket(String bucket) {
        Bucket = bucket;
    }
}
