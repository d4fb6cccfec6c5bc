/*
 * Signs a parameter map. The keys are sorted, each key and the string form of its value are
 * appended with no separators, the secret goes at the end, and the MD5 digest of the UTF-8 bytes
 * is returned as lowercase hex.
 */
package com.nordevan.lgd.update.signature;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ParamSigner {

    public static String signParams(Map<String, Object> params, String secret) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = params.keySet();
        // The TreeSet sorts keys in natural String order, so the result does not depend on the
        // map's iteration order; for example, {b=2, a=1} with secret s hashes "a1b2s".
        Set<String> stks = new TreeSet<>();
        stks.addAll(keys);
        Iterator<String> ks = stks.iterator();
        while(ks.hasNext()) {
            String k = ks.next();
            // String.valueOf turns a null value into the text "null", which is then signed.
            String v = String.valueOf(params.get(k));
            sb.append(k);
            sb.append(v);
        }
        sb.append(secret);
        // If hashing fails, the error is logged and this initial value is returned instead of an
        // exception being thrown.
        String sign = "";
        try {
            sign = org.apache.commons.codec.binary.Hex.encodeHexString(md5Bytes(sb.toString()));
        } catch (IOException ie) {
            Logger.e(ie, "生成签名错误");
        }
        return sign;
    }

    /**
     * Wraps the missing-algorithm exception in IOException, so callers catch one type; getBytes
     * with a charset name may also throw UnsupportedEncodingException, which is itself an
     * IOException.
     */
    private static byte[] md5Bytes(String data) throws IOException {
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            return md5Digest.digest(data.getBytes("UTF-8"));
        } catch (GeneralSecurityException gse) {
            throw new IOException(gse);
        }
    }
}
