/*
 * Builds a URL by appending form-encoded query parameters to a base URL. The add methods store
 * each value as text under its name. They keep the order in which names first appear and every
 * value added for a name. toString then joins them as name=value pairs with '&' and attaches the
 * query to the base.
 */
package app.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * QueryParamBuilder
 */
public class UrlParams {
    private String baseUrl;
    /**
     * A name added several times keeps one entry whose list grows, so its pairs come out together
     * at that name's first position.
     */
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    /**
     * url
     */
    public UrlParams(String url) {
        this.baseUrl = url;
    }

    /**
     * double param
     */
    public void addDouble(String name, double value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new LinkedList<>();
        }
        values.add(String.valueOf(value));
        this.params.put(name, values);
    }

    /**
     * int param
     */
    public void addInt(String name, int value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new LinkedList<>();
        }
        values.add(String.valueOf(value));
        this.params.put(name, values);
    }

    /**
     * string param
     */
    public void addString(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new LinkedList<>();
        }
        // String.valueOf turns a null value into the text "null", so this method never stores a
        // null in the list.
        values.add(String.valueOf(value));
        this.params.put(name, values);
    }

    /**
     * url with params
     */
    @Override
    public String toString() {
        String finalUrl;
        if (!this.params.isEmpty()) {
            final Map<String, List<String>> map = this.params;
            final StringBuilder result = new StringBuilder();

            for(Map.Entry<String, List<String>> entry : map.entrySet()) {
                final String encodedName;
                final String name = entry.getKey();

                try {
                    encodedName = URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalArgumentException(e);
                }

                final List<String> values = entry.getValue();
                if (values != null && values.size() > 0) {

                    for(final String value: values) {
                        final String encodedValue;
                        if (value != null) {
                            try {
                                encodedValue = URLEncoder.encode(value, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                throw new IllegalArgumentException(e);
                            }
                        } else {
                            encodedValue = "";
                        }

                        if (result.length() > 0) {
                            result.append("&");
                        }

                        result.append(encodedName);
                        // An empty value writes the name alone; for example addInt("a",1),
                        // addString("a","") and addString("b","x y") with base "/find" give
                        // "/find?a=1&a&b=x+y".
                        if (!encodedValue.isEmpty()) {
                            result.append("=");
                            result.append(encodedValue);
                        }
                    }
                }
            }
            finalUrl = result.toString();

            if (this.baseUrl != null && this.baseUrl.length() != 0) {
                // A base that already has a query is extended with '&' instead of a second '?'; an
                // empty or null base leaves only the query string.
                if (this.baseUrl.indexOf('?') >= 0) {
                    finalUrl = this.baseUrl + "&" + finalUrl;
                } else {
                    finalUrl = this.baseUrl + "?" + finalUrl;
                }
            }

        } else {
            // With no parameters the base is returned unchanged, even when it is null.
            finalUrl = this.baseUrl;
        }

        return finalUrl;
    }
}
