/* Replacement for xUtils' RequestParams: body parameters, form-encoded in UTF-8. */
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
    private final StringBuilder body = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(name, StandardCharsets.UTF_8))
                .append('=').append(value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /**
     * This method exists only in this stub, and xUtils builds the body itself.
     */
    public String formBody() {
        return body.toString();
    }
}
