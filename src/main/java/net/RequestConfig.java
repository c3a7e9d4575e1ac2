/*
 * Options for Api.post. Both default to false, meaning a form body and no cache.
 */
package net;

public final class RequestConfig {

    public boolean useJson;

    public boolean cache;
}
