/*
 * Builds the ChatApi client and offers small UI and network helpers. createService adds the
 * request interceptor, then body-level logging, and sets 60-second connect, read and write
 * timeouts. It checks that the base URL ends in a slash, then creates Retrofit with a Gson-backed
 * JsonConverterFactory and main-thread callbacks. The remaining static methods check connectivity,
 * hide the soft keyboard and open a share chooser.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.app.ai.summary.R;

import app.json.JsonConverterFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class ServiceFactory {
    /**
     * Default base URL; createService uses whatever URL it is passed, so callers pass this or
     * another value.
     */
    public static String BASE_URL = "https://api.openai.com/v1/";
    public static ChatApi createService(Context mContext, String baseUrl) {


        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // App specific interceptors.
        RequestInterceptor requestInterceptor = new RequestInterceptor();
        // Interceptors run in the order they are added, so the logger sees each request after
        // RequestInterceptor has rebuilt it.
        clientBuilder.addInterceptor(requestInterceptor);

        // Log requests and responses.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LogcatLogger());

        // App Level Logging Thresholds.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The API key travels in this header; it is logged as redacted.
        loggingInterceptor.redactHeader("Authorization");
        clientBuilder.addInterceptor(loggingInterceptor);

        // Handle timeout.
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);

        OkHttpClient mClient = clientBuilder.build();

        // Handle BaseUrl.
        HttpUrl baseUrlHttp = HttpUrl.get(baseUrl);
        // The default URL has the path segments "v1" and "" and passes the check. Without the
        // trailing slash, the last segment is "v1" and the call throws. With the slash, the
        // relative path "chat/completions" resolves to v1/chat/completions.
        List<String> pathSegments = baseUrlHttp.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrlHttp);
        }

        Gson gson = new Gson();

        // Callbacks are delivered on the main thread, as the views they update require.
        Executor callbackExecutor = ContextCompat.getMainExecutor(mContext);

        Retrofit retrofit = new Retrofit.Builder().client(mClient).baseUrl(baseUrlHttp).addConverterFactory(new JsonConverterFactory(gson)).callbackExecutor(callbackExecutor).build();

        // ChatApi, as declared, is an interface that extends nothing, so neither check throws.
        if (!ChatApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (ChatApi.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        ChatApi mService = retrofit.create(ChatApi.class);


        return mService;
    }

    // Check Network Connection.
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists, is connected and is available; a null
        // active network gives false.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else if (!ni.isConnected()) {
            return false;
        } else return ni.isAvailable();
    }
    public static void hideKeyboard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        View currentFocusedView = context.getCurrentFocus();
        // When no view has focus, a fresh View is created so the call still has a view to take a
        // token from.
        if (currentFocusedView == null) {
            currentFocusedView = new View(context);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
    /**
     * Logs the share event, then opens a chooser for a plain-text ACTION_SEND intent.
     */
    public static void shareApp(Activity context, String mediaSourceName) {

        analytics.Analytics.logEvent(0L, "","",mediaSourceName);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name));
        sendIntent.putExtra("android.intent.extra.SUBJECT", "Try this awesome Business Logo Maker app");

        String packageName = context.getPackageName();

        // This second EXTRA_TEXT replaces the app name set above, so the shared text is this
        // message with a store link built from the package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\uD83C\uDF1F Ignite Creativity & Boost your Productivity with our AI-powered app!\n\n \n\nJoin Creative Community of 100k + users\n\n \n\nDownload now and unlock a more productive you! \uD83D\uDE0A\uD83C\uDF1F\n\nhttps://play.google.com/store/apps/details?id=" + packageName);

        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.app_name)));


    }
}
