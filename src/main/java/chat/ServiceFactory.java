package chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.ai.summary.R;

import hb.t_2;
import hb.x_2;
import hb.y_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import s8.i_2;

import ua.s_2;
import ua.w_2;

public class ServiceFactory {
    /**
     * Builds the ChatApi client by hand: an HTTP client with interceptors and timeouts, a Gson
     * converter, then a dynamic proxy.
     */
    public static ChatApi createService(Context mContext, String baseUrl) {


        w_2.b_2 clientBuilder = new w_2.b_2();

        // App specific interceptors.
        RequestInterceptor requestInterceptor = new RequestInterceptor();
        // The rewrite interceptor is added before logging, so the logged request is the rebuilt
        // one.
        clientBuilder.d.add(requestInterceptor);

        // Log requests and responses.
        eb.a_2 loggingInterceptor = new eb.a_2(new LogcatLogger());

        // App Level Logging Thresholds.
        loggingInterceptor.c = 4;
        clientBuilder.d.add(loggingInterceptor);

        // Handle timeout.
        clientBuilder.s = va.c_2.c("timeout", 60L, TimeUnit.SECONDS);
        // All three timeouts are 60 seconds each.
        clientBuilder.t = va.c_2.c("timeout", 60L, TimeUnit.SECONDS);
        clientBuilder.u = va.c_2.c("timeout", 60L, TimeUnit.SECONDS);

        w_2 mClient = new w_2(clientBuilder);

        t_2 platform = t_2.a;

        List converterFactories = new ArrayList<>();
        List callAdapterFactories = new ArrayList<>();

        s_2.a_2 httpUrl = new s_2.a_2();

        // Handle BaseUrl.
        httpUrl.c(null, baseUrl);
        s_2 baseUrlHttp = httpUrl.a();
        List<String> pathSegments = baseUrlHttp.g;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrlHttp);
        }

        i_2 gson = new i_2();
        converterFactories.add(new ib.a_2(gson));

        Executor executor2 = platform.b();

        List callAdapterFactories2 = new ArrayList<>(callAdapterFactories);
        callAdapterFactories2.addAll(platform.a(executor2));

        // Capacity is the one built-in converter, the added ones and the platform defaults, in the
        // order they are added below.
        List converterFactories2 = new ArrayList<>(1 + converterFactories.size() + platform.d());
        // The built-in converter goes first, then Gson, then the platform defaults; the order
        // decides which factory handles a type first.
        converterFactories2.add(new hb.a_2());
        converterFactories2.addAll(converterFactories);
        converterFactories2.addAll(platform.c());

        List mCallAdapterFactories = Collections.unmodifiableList(callAdapterFactories2);
        List mConverterFactories = Collections.unmodifiableList(converterFactories2);

        y_2 retrofit = new y_2(mClient, baseUrlHttp, mConverterFactories, mCallAdapterFactories, executor2, false);

        // The proxy only works for a plain interface with no super-interfaces.
        if (!ChatApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (ChatApi.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // When the flag is set, every non-default, non-static method is validated now instead of
        // on first call.
        if (retrofit.g) {
            for (Method method : ChatApi.class.getDeclaredMethods()) {
                if (!platform.f(method) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }



        ChatApi mService = (ChatApi) Proxy.newProxyInstance(ChatApi.class.getClassLoader(), new Class[]{ChatApi.class}, new x_2(retrofit, ChatApi.class));


        return mService;
    }

    // Check Network Connection.
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only with an active network that is both connected and available; no active
        // network gives false.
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
        if (currentFocusedView == null) {
            // With no focused view, a throwaway view supplies the token so the call is still made.
            currentFocusedView = new View(context);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
    public static void shareApp(Activity context, String mediaSourceName) {

        d1.a_2.o(0L, "","",mediaSourceName);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // This text is overwritten by the EXTRA_TEXT set below.
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name));
        sendIntent.putExtra("android.intent.extra.SUBJECT", "Try this awesome Business Logo Maker app");

        String packageName = context.getPackageName();

        sendIntent.putExtra(Intent.EXTRA_TEXT, "\uD83C\uDF1F Ignite Creativity & Boost your Productivity with our AI-powered app!\n\n \n\nJoin Creative Community of 100k + users\n\n \n\nDownload now and unlock a more productive you! \uD83D\uDE0A\uD83C\uDF1F\n\nhttps://play.google.com/store/apps/details?id=" + packageName);

        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.app_name)));


    }
}
