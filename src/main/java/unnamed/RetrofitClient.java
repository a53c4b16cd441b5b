/*
 * Builds Retrofit service proxies that parse responses with Gson. Every service shares one static
 * OkHttpClient.Builder and Retrofit.Builder, and each createService call builds a new client and
 * Retrofit from them.
 */
package unnamed;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static OkHttpClient.Builder builder = new OkHttpClient.Builder();

    // The system property photomakeover.baseUrl, when set, points the client at another server.
    private static Retrofit.Builder retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("photomakeover.baseUrl", "http://api.example/service/v1/"))
            .addConverterFactory(GsonConverterFactory.create());

    public static <S> S createService(Class<S> serviceClass) {
        // client() is set on the shared static builder each time, so every call changes the same
        // builder before building from it.
        return retrofit.client(builder.build()).build().create(serviceClass);
    }
}
