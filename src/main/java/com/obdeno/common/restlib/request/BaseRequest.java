/*
 * Turns a reflected service method and its arguments into one OkHttp request and routes the reply
 * to the method's RestCallback argument on the main thread. setup must run before execute: it
 * finds the callback, reads method annotations before parameter annotations because the latter use
 * the URL template and multipart flag, then assembles the full URL with help from the subclass
 * hooks. execute builds the request, may answer a GET from DiskCache, and enqueues the call;
 * replies pass through handleResponse, which subclasses can override and finish with
 * deliverResponse, onFailure or onWarning.
 */
package com.obdeno.common.restlib.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdeno.common.restlib.RestCallback;
import com.obdeno.common.restlib.annotation.Cache;
import com.obdeno.common.restlib.annotation.Field;
import com.obdeno.common.restlib.annotation.FileField;
import com.obdeno.common.restlib.annotation.GET;
import com.obdeno.common.restlib.annotation.Head;
import com.obdeno.common.restlib.annotation.JsonEntity;
import com.obdeno.common.restlib.annotation.Multipart;
import com.obdeno.common.restlib.annotation.POST;
import com.obdeno.common.restlib.annotation.Path;
import com.obdeno.common.restlib.annotation.Query;
import com.obdeno.common.restlib.cache.CacheEntry;
import com.obdeno.common.restlib.cache.CachePolicy;
import com.obdeno.common.restlib.cache.DiskCache;
import com.obdeno.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用于生成网络请求的类，获取定义的注解参数值，并生成网络请求，执行回调
 */
public abstract class BaseRequest {
    private static final String TAG = "a";
    /**
     * 目标执行方法
     */
    private Method targetMethod = null;
    /**
     * 请求URL
     */
    private String url;
    /**
     * Set only by a GET or POST method annotation; execute calls equals on it, so the method must
     * carry one of them.
     */
    private HttpMethod httpMethod;
    /**
     * 请求URL
     */
    private StringBuffer requestUrl = new StringBuffer();
    /**
     * 请求参数
     */
    private StringBuffer extraParams = new StringBuffer();
    private Annotation[] methodAnnotations;
    /**
     * Row i holds the annotations of parameter i and is read together with args[i], so the
     * arguments must match the method's parameters one for one.
     */
    private Annotation[][] paramAnnotations;
    private Object[] args;
    private Call call;
    /**
     * Receives Field values when the method is not multipart; it is sent only for a POST with no
     * JsonEntity.
     */
    private FormBody.Builder formBuilder;
    private RequestBody jsonBody;
    /**
     * 请求头参数
     */
    private Headers.Builder headers;
    /**
     * Collects Field and FileField parts when the method is marked Multipart; execute wraps it to
     * report upload progress.
     */
    private MultipartBody.Builder multipartBuilder;
    /**
     * 请求回调
     */
    private RestCallback callback;
    private boolean cancelled = false;
    /**
     * Set in parseMethodAnnotations, which setup calls before parseParameters, so Field and
     * FileField know which body to fill.
     */
    private boolean multipart = false;
    private boolean hasJsonEntity = false;
    /**
     * Relative URL template with Path values applied but not Query values, kept for subclasses to
     * read.
     */
    protected String relativePath = "";
    /**
     * Bound to the main looper in setup; every callback method is posted through it.
     */
    private Handler handler;

    // Cache相关参数:缓存目录文件名称,缓存时间,缓存策略
    private DiskCache diskCache;
    /**
     * Set to url after Path and Query substitution but before the base URL and addQueryParam pairs
     * are added, so those do not tell cache entries apart.
     */
    private String cacheKey = "";
    /**
     * Minutes; stays -1 without a Cache annotation, when the default OnlineFirst policy skips the
     * cache read anyway.
     */
    private int cacheTime = -1;
    /**
     * With OnlineFirst, successful GET replies are still written to disk, but are read back only
     * when the network call fails.
     */
    private CachePolicy cachePolicy = CachePolicy.OnlineFirst;

    /**
     * Order is required: handler must exist before findCallback posts onStart,
     * parseMethodAnnotations sets url and multipart before parseParameters uses them, and buildUrl
     * needs the substituted url.
     */
    public void setup(Context context, Method method, Object... args) {
        // Opens a disk cache for this request; if opening fails, reads come back empty and writes
        // are skipped.
        diskCache = new DiskCache(context);
        handler = new Handler(context.getMainLooper());
        targetMethod = method;
        this.args = args;
        this.methodAnnotations = method.getAnnotations();
        this.paramAnnotations = method.getParameterAnnotations();

        //获取回调参数
        findCallback();

        //解析方法注解
        parseMethodAnnotations();

        //解析参数注解
        parseParameters();

        //拼接URL地址
        buildUrl();

        beforeExecute();    //所有参数注解解析完，执行发送请求前操作
    }

    /**
     * 获取基础URL
     *
     * @return 基础URL
     */
    protected abstract String getBaseUrl();

    /**
     * 构建完URL地址,修改URL传入参数
     */
    protected abstract void onUrlReady(String url);

    /**
     * 拼接备用URL查询参数
     */
    protected abstract void appendQuery();

    /**
     * 触发执行请求前操作
     */
    protected abstract void beforeExecute();

    /**
     * requestUrl becomes base URL plus relative url, then appendQuery lets the subclass add pairs
     * via addQueryParam. onUrlReady gets only the relative url plus those pairs, while requestUrl
     * gets the full form; e.g. url "a.do" with pairs "&k=v" yields "a.do?k=v", and url
     * "a.do?lid=1" yields "a.do?lid=1&k=v".
     */
    private void buildUrl() {
        requestUrl.append(getBaseUrl()).append(url);
        appendQuery();
        StringBuffer urlParamBuffer = new StringBuffer();
        urlParamBuffer.append(url);
        //把外部传入参数追加到URL参数中
        if (extraParams.length() > 1) {
            if (requestUrl.toString().contains("?")) {
                urlParamBuffer.append(extraParams);
            } else {
                urlParamBuffer.append("?");
                urlParamBuffer.append(extraParams.substring(1));
            }
        }
        onUrlReady(urlParamBuffer.toString());//在此可增加修改URL参数操作
        //外部传入参数拼接到请求URL上
        if (extraParams.length() > 1) {
            if (requestUrl.toString().contains("?")) {
                requestUrl.append(extraParams);
            } else {
                requestUrl.append("?").append(extraParams.substring(1));
            }
        }
    }

    /**
     * Takes the first RestCallback argument and posts its onStart; with none, callback stays null
     * and onResponse later throws.
     */
    private void findCallback() {
        for (Object arg : args) {
            if (arg instanceof RestCallback) {
                callback = ((RestCallback) arg);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });

                break;
            }
        }
    }

    private void parseParameters() {
        // Reset here so it is empty while Query builds url from url + requestUrl; buildUrl fills
        // it afterward.
        requestUrl = new StringBuffer();
        formBuilder = new FormBody.Builder();
        multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MediaType.parse("multipart/form-data"));
        headers = new Headers.Builder();

        // Every annotation on every parameter is checked, so one parameter can carry several, e.g.
        // Path and Query.
        for (int i = 0; i < paramAnnotations.length; i++) {
            Annotation[] annotations = paramAnnotations[i];
            for (int j = 0; j < annotations.length; j++) {
                //重置请求头
                if (Head.class.equals(annotations[j].annotationType())) {
                    Head head = (Head) annotations[j];
                    try {
                        // The argument must be a non-null String; its ISO-8859-1 bytes are re-read
                        // as UTF-8, so ASCII text passes unchanged.
                        headers.set(head.value(), new String(((String) args[i]).getBytes("ISO-8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                //赋值Field参数
                if (Field.class.equals(annotations[j].annotationType())) {
                    Field field = (Field) annotations[j];

                    if (multipart) {
                        multipartBuilder.addFormDataPart(field.value(), (String) args[i]);
                    } else {
                        formBuilder.add(field.value(), (String) args[i]);
                    }
                }
                //赋值FileField参数
                if (FileField.class.equals(annotations[j].annotationType())) {
                    FileField field = (FileField) annotations[j];

                    if (multipart) {
                        // An empty or null path skips this parameter; FileField arguments are
                        // ignored entirely unless the method is Multipart.
                        if (TextUtils.isEmpty((String) args[i])) {
                            continue;
                        }
                        File file = new File((String) args[i]);
                        String filename = file.getName();
                        try {
                            // The part's filename is sent URL-encoded as UTF-8, e.g. "my song.mp3"
                            // becomes "my+song.mp3".
                            filename = URLEncoder.encode(filename, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The suffix test is case-sensitive; every other file goes out with the
                        // multipart/form-data type.
                        if (filename.endsWith(".mp3"))
                            multipartBuilder.addFormDataPart(field.value(), filename, RequestBody.create(MediaType.parse("audio/mp3"), file));
                        else
                            multipartBuilder.addFormDataPart(field.value(), filename, RequestBody.create(MultipartBody.FORM, file));
                    }
                }
                //赋值JsonEntity参数
                if (JsonEntity.class.equals(annotations[j].annotationType())) {
                    // A later JsonEntity parameter replaces the body set by an earlier one.
                    jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (String) args[i]);
                    hasJsonEntity = true;
                }

                //替换url中的参数值
                if (Path.class.equals(annotations[j].annotationType())) {
                    Path path = (Path) annotations[j];
                    // Replaces every literal occurrence, e.g. Path("{id}") with "7" turns
                    // "user/{id}" into "user/7"; it also applies to any Query text already
                    // appended for earlier parameters.
                    url = url.replace(path.value(), (String) args[i]);
                    relativePath = relativePath.replace(path.value(), (String) args[i]);
                }

                //赋值Query参数
                if (Query.class.equals(annotations[j].annotationType())) {
                    Query query = (Query) annotations[j];
                    // The first Query adds ?, later ones &; the argument is concatenated as is,
                    // e.g. Query("lid")=1 then Query("p")=2 turn "a.do" into "a.do?lid=1&p=2".
                    if (url.contains("?")) {
                        url = url + requestUrl + "&" + query.value() + "=" + args[i];
                    } else {
                        url = url + requestUrl + "?" + query.value() + "=" + args[i];
                    }
                }
            }
        }

        cacheKey = url;
    }

    /**
     * A Cache policy name that is not a CachePolicy constant makes valueOf throw
     * IllegalArgumentException during setup. If both GET and POST are present, the one met later
     * in the loop wins.
     */
    private void parseMethodAnnotations() {
        for (int i = 0; i < methodAnnotations.length; i++) {
            if (methodAnnotations[i].annotationType().equals(POST.class)) {
                httpMethod = HttpMethod.POST;

                POST post = (POST) methodAnnotations[i];
                url = post.value();
                relativePath = post.value();
            }
            if (methodAnnotations[i].annotationType().equals(GET.class)) {
                httpMethod = HttpMethod.GET;

                GET get = (GET) methodAnnotations[i];
                url = get.value();
                relativePath = get.value();
            }
            if (Multipart.class.equals(methodAnnotations[i].annotationType())) {
                multipart = true;
            }
            if (Cache.class.equals(methodAnnotations[i].annotationType())) {
                Cache cache = (Cache) methodAnnotations[i];
                cacheTime = cache.time();
                cachePolicy = CachePolicy.valueOf(cache.policy());
            }
        }
    }

    public void execute() {
        // A new client is built for every execute call.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request.Builder builder = new Request.Builder();

        builder.url(requestUrl.toString());
        builder.headers(headers.build());

        // Only POST gets a body; a GET is sent without one even if body annotations were parsed.
        if (httpMethod.equals(HttpMethod.POST)) {
            if (multipart && hasJsonEntity) {
                throw new RuntimeException("Multipart和JsonEntity注解不可同时存在");
            } else if (multipart) {
                // Upload progress goes to the same callback that receives the result.
                builder.post(new ProgressRequestBody(multipartBuilder.build(), callback));
            } else if (hasJsonEntity) {
                builder.post(jsonBody);
            } else {
                builder.post(formBuilder.build());
            }
        }

        // Only GET with OutlineFirst or Both consults the disk cache before the network.
        if (HttpMethod.GET.equals(httpMethod) && (cachePolicy.equals(CachePolicy.Both) || cachePolicy.equals(CachePolicy.OutlineFirst))) { //添加缓存校验
            CacheEntry entry = diskCache.get(cacheKey);
            if (entry.getContent() != null && entry.getContent().length() > 0) {
                // Age in whole minutes, truncated: an entry written 330,000 ms ago gives 5.
                long minute = (System.currentTimeMillis() - entry.getTime()) / 1000 / 60; //缓存时长(分钟)

                // A fresh OutlineFirst hit is final: it delivers through onSuccess, posts onFinish
                // and skips the network. Both, or an OutlineFirst entry at least cacheTime old,
                // delivers the cached copy and still makes the call; e.g. with time 300, an age of
                // 299 stops here but 300 does not.
                if (cachePolicy.equals(CachePolicy.OutlineFirst) && minute < cacheTime) {
                    deliverResult(entry.getContent(), true);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish();
                        }
                    });
                    return;
                } else {
                    deliverResult(entry.getContent(), true);
                }
            }
        }

        Request request = builder.build();
        if (!cancelled) {
            call = client.newCall(request);

            Callback responseCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!cancelled) {
                        e.printStackTrace();

                        // Any cached content is delivered in place of the error, regardless of age
                        // or policy, through handleResponse as if it came from the network.
                        String cacheContent = diskCache.get(cacheKey).getContent();
                        if (cacheContent != null && cacheContent.length() > 0) {
                            handleResponse(cacheContent);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(ErrorCode.HTTP_UNDEFINE.getCode() + "", ErrorCode.HTTP_UNDEFINE.getMessage());
                                    callback.onFinish();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!cancelled) {
                        // Runs on OkHttp's callback thread; the body can be read only once, so the
                        // same string goes to the cache and to handleResponse.
                        String result = response.body().string();
                        if (BaseRequest.this.callback == null) {
                            throw new RuntimeException("没有定义回调Callback");
                        } else {
                            // Stored before handleResponse, so overriding it does not change
                            // caching. An error status is not stored over the last good reply.
                            if (HttpMethod.GET.equals(httpMethod) && response.isSuccessful()) { //GET请求保存本地
                                diskCache.put(cacheKey, new CacheEntry(System.currentTimeMillis(), result));
                            }

                            handleResponse(result);
                        }
                    }
                }
            };
            call.enqueue(responseCallback);
        }
    }

    /**
     * 返回码异常
     */
    protected void onFailure(final String code, final String msg) {
        // For subclasses that find an error in a reply: posts onError then onFinish on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("code=" + code + "--msg=" + msg);
                callback.onError(code, msg);
                callback.onFinish();
            }
        });
    }

    protected void onWarning(final String code, final String msg) {
        // Posts only onWarning; no onFinish is posted here, so it has to come later from
        // deliverResponse or onFailure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onWarning(code, msg);
            }
        });
    }

    /**
     * 解析返回结果http响应体
     *
     * @param result 需要解析的json字符串
     */
    protected void handleResponse(String result) {
        // The default passes the text straight on; an override can inspect it and then call
        // deliverResponse, onFailure or onWarning. Network replies and the cached copy replayed
        // after a network failure both arrive here.
        deliverResponse(result);
    }

    protected void deliverResponse(final String result) {
        // deliverResult runs on the main thread here and posts its own callback, so onFinish is
        // called before onResult; JSON parsing also happens on the main thread on this path.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(result, false);
                callback.onFinish();
            }
        });
    }

    /**
     * isFromCache selects onSuccess for a disk-cache hit and onResult otherwise, including the
     * cached copy replayed after a network failure.
     */
    private void deliverResult(String result, boolean isFromCache) {
        if (!cancelled) {
            final Type returnType = resolveReturnType(targetMethod);

            // A String type argument gets the raw text without Gson.
            if (returnType.equals(String.class)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFromCache) {
                            callback.onSuccess(result);
                        } else {
                            callback.onResult(result);
                        }
                    }
                });
            } else {
                try {
                    Logger.logDebug("returnType=" + returnType);
                    Logger.logDebug("result=" + result);
                    // Text that is not valid JSON for the type posts onError with code "401" and
                    // the HTTP_JSON_ERROR message; no result callback follows.
                    final Object obj = new Gson().fromJson(result, returnType);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFromCache) {
                                callback.onSuccess(obj);
                            } else {
                                callback.onResult(obj);
                            }
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ErrorCode.HTTP_JSON_ERROR.getCode() + "", ErrorCode.HTTP_JSON_ERROR.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns T from the first parameter declared as RestCallback<T>, e.g. RestCallback<User>
     * gives User. A raw RestCallback is not a ParameterizedType, so it is skipped and the
     * no-callback exception is thrown. When cancelled it returns null.
     */
    private Type resolveReturnType(Method method) {
        if (!cancelled) {
            Type[] paramTypes = method.getGenericParameterTypes();
            for (Type type : paramTypes) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType ptype = (ParameterizedType) type;
                    if (ptype.getRawType().equals(RestCallback.class)) {
                        Type[] genericTypes = ptype.getActualTypeArguments();
                        if (genericTypes.length > 1 || genericTypes.length == 0) {
                            throw new RuntimeException("Callback类中需要设置一个解析指向类");
                        }
                        Log.d(TAG, "参数泛型类型" + genericTypes[0]);
                        return genericTypes[0];
                    }
                }
            }
            throw new RuntimeException(method.getName() + "方法中没有定义Callback参数类");
        } else {
            return null;   //先返回空，不会用到这个值的
        }
    }

    /**
     * 添加URL查询参数
     */
    protected void addQueryParam(String key, String value) {
        if (extraParams == null) {
            extraParams = new StringBuffer();
        }
        // Each pair is stored with a leading & that buildUrl drops when the pair opens the query;
        // only pairs added before buildUrl's check, such as from appendQuery, reach the URL.
        extraParams.append("&" + key + "=" + value);
    }

    /**
     * 添加head参数
     */
    protected void addHeader(String name, String value) {
        // headers is created in parseParameters, so this works from the buildUrl hooks onward; set
        // replaces any value from a Head parameter of the same name.
        headers.set(name, value);
    }
}
