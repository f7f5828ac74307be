// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// builds the Retrofit for a base address on the registered NetProvider's OkHttp client, and the
// Rx steps every request takes (answer checks, threads).
package com.xiaochao.lcrapiddeveloplibrary.net;

import com.xiaochao.lcrapiddeveloplibrary.log.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class XApi {

    private static NetProvider sProvider;
    private static XApi instance;
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();

    public static synchronized XApi getInstance() {
        if (instance == null) {
            instance = new XApi();
        }
        return instance;
    }

    public static void registerProvider(NetProvider provider) {
        sProvider = provider;
    }

    public static NetProvider getCommonProvider() {
        return sProvider;
    }

    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        String key = baseUrl + useRx;
        Retrofit retrofit = retrofitMap.get(key);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            }
            retrofit = builder.build();
            retrofitMap.put(key, retrofit);
        }
        return retrofit;
    }

    private OkHttpClient getClient() {
        final NetProvider provider = sProvider;
        if (provider == null) {
            throw new IllegalStateException("XApi.registerProvider must be called first");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (provider.configConnectTimeoutMills() > 0) {
            builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configReadTimeoutMills() > 0) {
            builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configCookie() != null) {
            builder.cookieJar(provider.configCookie());
        }
        provider.configHttps(builder);
        final RequestHandler handler = provider.configHandler();
        if (handler != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(handler.onBeforeRequest(chain.request(), chain));
                    return handler.onAfterRequest(response, chain);
                }
            });
        }
        if (provider.configInterceptors() != null) {
            for (Interceptor interceptor : provider.configInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        if (provider.configLogEnable()) {
            HttpLoggingInterceptor log = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    XLog.d("XApi", message);
                }
            });
            builder.addInterceptor(log.setLevel(HttpLoggingInterceptor.Level.BASIC));
        }
        return builder.build();
    }

    /** Turns a missing answer, an answer its model calls an error, or a failure into a NetError. */
    public static <T extends IModel> Observable.Transformer<T, T> getApiTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(T model) {
                        if (model == null || model.isNull()) {
                            return Observable.error(new NetError(model == null ? "No data" : model.getErrorMsg(), NetError.NoDataError));
                        } else if (model.isAuthError()) {
                            return Observable.error(new NetError(model.getErrorMsg(), NetError.AuthError));
                        } else if (model.isBizError()) {
                            return Observable.error(new NetError(model.getErrorMsg(), NetError.BusinessError));
                        }
                        return Observable.just(model);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                    @Override
                    public Observable<T> call(Throwable e) {
                        return Observable.error(e instanceof NetError ? e : new NetError(e));
                    }
                });
            }
        };
    }

    /** Runs the request on the io threads and answers on the main thread. */
    public static <T extends IModel> Observable.Transformer<T, T> getScheduler() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
