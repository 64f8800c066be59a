/*
 * Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager), written from this app's calls
 * (ApplicationEnum, MyApis, WorkArrangePublishPresenter, MessagePresenter, the OkHttp builder set-up).
 * It does the real work: an OkHttp interceptor that sends each request to the domain named by its
 * "Domain-Name" header, or else to the global domain when one is set.
 */
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RetrofitUrlManager {

    /** Header that names the domain a request goes to, e.g. {@code @Headers("Domain-Name:workarrange")}. */
    public static final String DOMAIN_NAME = "Domain-Name";
    /** The same header written as a Retrofit {@code @Headers} prefix. */
    public static final String DOMAIN_NAME_HEADER = DOMAIN_NAME + ": ";
    /** A URL containing this marker keeps its own scheme, host and port. */
    public static final String IDENTIFICATION_IGNORE = "#url_ignore";

    private static final String IGNORE_FRAGMENT = "url_ignore";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private volatile HttpUrl globalDomain;
    private final Interceptor interceptor = chain -> chain.proceed(processRequest(chain.request()));

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the rewriting interceptor to the builder and returns the same builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        if (builder == null) {
            throw new NullPointerException("builder == null");
        }
        return builder.addInterceptor(interceptor);
    }

    /** The global domain, or null when none has been set. */
    public HttpUrl getGlobalDomain() {
        return globalDomain;
    }

    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = checkUrl(globalDomain);
    }

    /** The domain registered under the name, or null when there is none. */
    public HttpUrl fetchDomain(String domainName) {
        // A null name gives null in this stub, unlike RetrofitUrlManager, which throws a
        // NullPointerException.
        if (domainName == null) {
            return null;
        }
        return domains.get(domainName);
    }

    public void putDomain(String domainName, String domainUrl) {
        if (domainName == null) {
            throw new NullPointerException("domainName == null");
        }
        domains.put(domainName, checkUrl(domainUrl));
    }

    private static HttpUrl checkUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Not an http(s) URL: " + url);
        }
        return parsed;
    }

    /** Rewrites one request; visible for the interceptor only. */
    Request processRequest(Request request) throws IOException {
        String domainName = request.header(DOMAIN_NAME);
        Request.Builder builder = request.newBuilder();
        if (domainName != null) {
            builder.removeHeader(DOMAIN_NAME);
        }
        HttpUrl url = request.url();

        if (url.toString().contains(IDENTIFICATION_IGNORE)) {
            String fragment = url.fragment();
            if (fragment != null && fragment.contains(IGNORE_FRAGMENT)) {
                String rest = fragment.replace(IGNORE_FRAGMENT, "");
                url = url.newBuilder().fragment(rest.isEmpty() ? null : rest).build();
            }
            return builder.url(url).build();
        }

        HttpUrl domain;
        if (domainName != null) {
            domain = domains.get(domainName.trim());
            if (domain == null) {
                // An unregistered name fails the call here with an IOException. RetrofitUrlManager
                // itself tells its listeners the URL was not found and sends the request on to its
                // original host.
                throw new IOException("No domain registered for " + DOMAIN_NAME + " \""
                        + domainName.trim() + "\" (call putDomain first)");
            }
        } else {
            domain = globalDomain;
        }
        if (domain == null) {
            return builder.build();
        }
        return builder.url(rewrite(url, domain)).build();
    }

    private static HttpUrl rewrite(HttpUrl url, HttpUrl domain) {
        HttpUrl.Builder b = url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port());
        StringBuilder prefix = new StringBuilder();
        List<String> segments = domain.encodedPathSegments();
        for (String segment : segments) {
            if (!segment.isEmpty()) {
                prefix.append('/').append(segment);
            }
        }
        if (prefix.length() > 0) {
            b.encodedPath(prefix + url.encodedPath());
        }
        return b.build();
    }
}
