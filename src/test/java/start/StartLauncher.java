package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.billing.BillingTestSupport;
import chat.ServiceFactory;
import chat.server.ChatCompletionsServer;
import com.lib.chat.gpt.main.activity.SplashActivity;
import y2.FakeBillingStore;

/**
 * Starts the app (README: start command; left out of the normal test run). It runs the local chat
 * stand-in server, puts products into the billing stand-in store, launches SplashActivity as the
 * launcher intent does, lets the app navigate by itself (tapping Continue where onboarding waits for
 * the user), prints each screen it passed and the texts of the last one, and saves that screen as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
    @Test
    public void start() throws Exception {
        ChatCompletionsServer server = ChatCompletionsServer.start();
        // The chat client is pointed at the local server before any screen is built.
        ServiceFactory.BASE_URL = server.baseUrl();
        BillingTestSupport.reset();
        // Prices are in micros, 1,000,000 per currency unit: $1.99 becomes 1990000.
        FakeBillingStore.addSubs("weekly_subscription", "$1.99", 1990000, "USD", false);
        FakeBillingStore.addSubs("monthly_subscription", "$4.99", 4990000, "USD", false);
        FakeBillingStore.addSubs("annual_subscription", "$29.99", 29990000, "USD", true);
        FakeBillingStore.addInApp("lifetime_subscription", "$59.99", 59990000, "USD");

        // The same intent the system sends when the app icon is tapped.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // At most 6 hops, so a loop between screens cannot run forever.
        for (int step = 0; step < 6; step++) {
            BillingTestSupport.settle();
            Intent next = nextScreen(screen);
            // Onboarding starts nothing until Continue is tapped, so the tap is made here.
            if (next == null && screen.getClass().getSimpleName().equals("OnBoardingActivity")) {
                System.out.println("tap: Continue");
                screen.findViewById(com.app.ai.summary.R.id.rlContinue).performClick();
                BillingTestSupport.settle();
                next = nextScreen(screen);
            }
            if (next == null) {
                break;
            }
            // The next activity is built from the class named in the intent and given that intent,
            // so its extras (such as openDashboard) reach it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        BillingTestSupport.settle();
        View root = screen.getWindow().getDecorView();
        System.out.println("last screen " + screen.getClass().getSimpleName() + " shows:");
        printTexts(root);
        // The size comes from the laid-out decor view; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates target/ if it is missing, so opening the stream does not fail.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
        server.stop();
    }

    /** The app screen this one started last; other started activities (the review dialog) are only named. */
    static Intent nextScreen(Activity screen) {
        Intent next = null;
        // Reads every started intent; the last one that is not a Google component wins.
        for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null; started = shadowOf(screen).getNextStartedActivity()) {
            // An implicit intent has no component, so it is printed by its action.
            if (started.getComponent() != null && !started.getComponent().getClassName().startsWith("com.google")) {
                next = started;
            } else {
                System.out.println("  (also started " + (started.getComponent() != null ? started.getComponent().getShortClassName() : started.getAction()) + ")");
            }
        }
        return next;
    }

    static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
