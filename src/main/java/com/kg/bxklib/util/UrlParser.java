/*
 * Splits a URL into path, query and fragment, then reads query parameters either all at once into
 * params through decodeParams or one at a time with a regex through getParam. parse has to be
 * called first. decodeParams fills params once and sets parsed, and from then on getParam reads
 * from the map.
 */
package com.kg.bxklib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析URL及其参数
 */
public class UrlParser {

    protected String url;
    protected String path;
    protected String charset = "utf-8";
    protected byte type;
    protected String query, fragment;
    protected boolean parsed = false;
    public Map<String, String> params;

    public static UrlParser parse(String url) {
        UrlParser purl = new UrlParser();
        purl.type = 1;
        purl.url = url;
        // For "a/b?x=1#f" the path is "a/b" and the query is "x=1#f"; the fragment stays inside
        // the query, which is why both readers cut at '#'.
        String[] arr = url.split("\\?", 2);
        purl.path = arr[0];
        purl.query = (arr.length > 1 ? arr[1] : "");

        arr = url.split("#", 2);
        purl.fragment = (arr.length > 1 ? arr[1] : null);
        return purl;
    }

    /**
     * 解析GET参数，仅支持 x=y 这样的参数格式
     * @return UrlParser
     * @throws UnsupportedEncodingException 异常信息
     */
    public UrlParser decodeParams() throws UnsupportedEncodingException {
        if (!parsed) {
            String query = this.query.split("#")[0];
            String[] vars = query.split("&");
            params = new HashMap<String, String>(vars.length);
            for (String kv : vars) {
                // Only pairs that split into exactly two parts are kept: "a=b=c" and "a=" are
                // skipped, and for a repeated key the last one wins.
                String[] kvp = kv.split("=");
                if (kvp.length == 2) {
                    // Values stored in the map are URL-decoded, while getParam returns the raw
                    // text when decodeParams has not run yet.
                    params.put(kvp[0], URLDecoder.decode(kvp[1], charset));
                }
            }
            parsed = true;
        }
        return this;
    }

    public String getParam(String name) {
        if (parsed) return params.get(name);
        // 如果没有完整解析
        String query = this.query.split("#")[0];
        // Group 2 holds the text after '=' up to the next '&': for query "a=1&b=2", name "b" gives
        // "2".
        String reg = "(^|&)" + name + "=([^&]*)";
        Matcher m = Pattern.compile(reg).matcher(query);
        return m.find() ? m.group(2) : null;
    }
}
