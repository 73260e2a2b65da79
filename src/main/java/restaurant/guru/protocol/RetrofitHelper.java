/*
 * Routes every RestaurantGuideProtocol call through a dynamic proxy to a translation service, an
 * offline implementation or the HTTP service. All HTTP traffic shares one OkHttpClient whose
 * in-memory cookie jar carries the session. Both Retrofit services are created lazily and rebuilt
 * together whenever the computed base URL changes, so a new port applies on the next call. Helpers
 * turn content URIs into multipart image parts for uploads.
 */
package restaurant.guru.protocol;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import okio.Okio;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.command.TranslateResponse;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.PortProvider;
import restaurant.guru.util.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the protocol services. The back end is reached at R.string.server_host on the port from
 * PortProvider, with Gson and one session cookie jar; translation uses its own Retrofit on the same
 * base with TranslateResponse's converter. While in offline mode the OfflineProtocol calls are
 * answered by OfflineProtocolRealmImpl instead of HTTP.
 */
public class RetrofitHelper {

    private static final String IMAGES_PART = "images[]";

    /**
     * Kept in memory only and read and written from OkHttp's call threads, so every access
     * synchronizes on this list.
     */
    private static final List<Cookie> cookies = new ArrayList<>();

    private static final CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> received) {
            synchronized (cookies) {
                for (Cookie cookie : received) {
                    // A received cookie replaces any stored one with the same name, domain and
                    // path. For example, a renewed session cookie for the same host and "/"
                    // removes the old one before it is added, so duplicates don't pile up.
                    Iterator<Cookie> it = cookies.iterator();
                    while (it.hasNext()) {
                        Cookie stored = it.next();
                        if (stored.name().equals(cookie.name()) && stored.domain().equals(cookie.domain())
                                && stored.path().equals(cookie.path())) {
                            it.remove();
                        }
                    }
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            synchronized (cookies) {
                for (Cookie cookie : cookies) {
                    // Expired cookies are skipped, not removed, so they stay stored until a cookie
                    // with the same key replaces them or clearCookies runs.
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    };

    private static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieJar).build();
    private static final OfflineProtocol offlineProtocol = new OfflineProtocolRealmImpl();

    private static String baseUrl;
    private static BaseProtocol retrofitService;
    private static TranslationProtocol translationService;

    /**
     * Sends each call to the service that answers it.
     */
    private static final RestaurantGuideProtocol service = (RestaurantGuideProtocol) Proxy.newProxyInstance(
            RestaurantGuideProtocol.class.getClassLoader(), new Class[]{RestaurantGuideProtocol.class},
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Object methods such as toString and hashCode have no target service, so they
                    // run on the handler itself.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Object target;
                    if (method.getDeclaringClass() == TranslationProtocol.class) {
                        target = getTranslationService();
                    } else if (OfflineMode.isInOfflineMode() && isOfflineCall(method)) {
                        target = offlineProtocol;
                        method = OfflineProtocol.class.getMethod(method.getName(), method.getParameterTypes());
                    } else {
                        target = getRetrofitService();
                        // The proxy's Method belongs to RestaurantGuideProtocol, so it is looked
                        // up again on the target interface. A method that BaseProtocol doesn't
                        // declare makes getMethod throw NoSuchMethodException here.
                        method = BaseProtocol.class.getMethod(method.getName(), method.getParameterTypes());
                    }
                    try {
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        // Rethrows the target's own exception instead of the reflection wrapper,
                        // so callers see what a direct call would throw.
                        throw e.getCause();
                    }
                }
            });

    private static boolean isOfflineCall(Method method) {
        try {
            OfflineProtocol.class.getMethod(method.getName(), method.getParameterTypes());
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public static RestaurantGuideProtocol service() {
        return service;
    }

    /**
     * The HTTP service alone, whatever the offline mode. Rebuilt when the port setting changes.
     */
    public static synchronized BaseProtocol getRetrofitService() {
        String url = getBaseUrl();
        // Compares the whole URL, so a port change from PortProvider rebuilds both services.
        // Rebuilding them in one step keeps translation on the same base URL as the rest.
        if (retrofitService == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofitService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BaseProtocol.class);
            translationService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(new TranslateResponse.JsonConverterFactory())
                    .build()
                    .create(TranslationProtocol.class);
        }
        return retrofitService;
    }

    private static synchronized TranslationProtocol getTranslationService() {
        // Called first so that translationService exists and matches the current URL. Both methods
        // lock the class, so the pair is never seen half rebuilt.
        getRetrofitService();
        return translationService;
    }

    private static String getBaseUrl() {
        Context context = RestaurantGuide.getContext();
        return context.getString(R.string.server_host) + ":" + PortProvider.getRequestPort(context) + "/";
    }

    /**
     * Forgets the session.
     */
    public static void clearCookies() {
        synchronized (cookies) {
            cookies.clear();
        }
    }

    /**
     * The image's content as a form-data file part named partName, or null when it cannot be read.
     */
    public static MultipartBody.Part prepareImageFile(Uri uri, String partName) {
        Context context = RestaurantGuide.getContext();
        // The stream is closed on every path. The whole image is read into memory before the part
        // is built.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            if (stream == null) {
                return null;
            }
            String type = context.getContentResolver().getType(uri);
            // Falls back to image/jpeg when the resolver reports no type.
            RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"),
                    Okio.buffer(Okio.source(stream)).readByteArray());
            String fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "image";
            return MultipartBody.Part.createFormData(partName, fileName, body);
        } catch (Exception e) {
            Utils.logError(e);
            return null;
        }
    }

    /**
     * Parts for the local images only; ones already on the server (http URIs) are skipped.
     */
    public static List<MultipartBody.Part> prepareImageFiles(Set<Uri> uris) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (uris != null) {
            for (Uri uri : uris) {
                if (uri != null && uri.getScheme() != null && !uri.getScheme().startsWith("http")) {
                    MultipartBody.Part part = prepareImageFile(uri, IMAGES_PART);
                    if (part != null) {
                        parts.add(part);
                    }
                }
            }
        }
        // An empty list, not null, for a null set or when no image is local.
        return parts;
    }
}
