package org.pelvonor.bolt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.db.AppExecutors;
import org.pelvonor.bolt.labserver.LabServer;
import org.pelvonor.bolt.ui.CheckUserLoginActivity;
import org.pelvonor.bolt.ui.LabApplication;
import org.pelvonor.bolt.ui.LoginActivity;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for job tests: what Android does before the app runs and Robolectric does not
 * (the manifest's providers, WorkManager's initializer), a fresh stand-in lab server that the app's
 * endpoint setting points at, and waits for the app's network and disk threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected LabServer server;

    @Before
    public void startHost() throws Exception {
        callbacksOnMainThread();
        app = RuntimeEnvironment.getApplication();
        // Frames only as the clock moves: the loading dialog's endless animation would otherwise
        // keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        // Singletons and statics outlive a test in Robolectric's class loader; the app process would be new.
        setStatic(AppDatabase.class, "sInstance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        setStatic(DataFunctions.class, "campaignDataListener", null);
        setStatic(DataFunctions.class, "surveyDataListener", null);
        LabApplication.reset();
        LabApplication.accesscount = 0;
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        server = new LabServer();
        server.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("config_api_endpoint", "http://127.0.0.1:" + server.getPort() + "/").commit();
        startProviders(app);
        // The user has granted what the app asks for, so no permission screen comes between screens.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // WorkManager's own initializer leaves it thinking it runs in a secondary process here
        // (Robolectric gives the app no process name), so it is set up again as the app's process.
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        Executor background = Executors.newSingleThreadExecutor();
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(background)
                .setTaskExecutor(background).setDefaultProcessName(app.getPackageName()).build());
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /**
     * Retrofit hands its callbacks to the main thread only on a VM named Dalvik, as on a device. It
     * decides once, when its Platform class loads in the sandbox, so this runs before any request.
     */
    static void callbacksOnMainThread() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestBase.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Android creates the manifest's content providers before the app runs; Robolectric does not. */
    @SuppressWarnings("unchecked")
    static void startProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        if (providers == null) return;
        for (ProviderInfo p : providers) {
            try {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
            } catch (Exception | LinkageError e) {
                System.out.println("Provider " + p.name + " not started: " + e);
            }
        }
    }

    static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Lets queued disk work finish and the main looper run what it was handed. */
    protected void idle() {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AppExecutors.getInstance().diskIO().execute(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits (at most 15 s) for a reply from the server or the disk thread to make the condition true. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Waits until the activity starts another one, and returns its intent. */
    protected Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private com.sun.net.httpserver.HttpServer fixed;

    /** From now on the app's requests reach a server that gives every one this status and body. */
    protected void answerAll(int code, String body) throws java.io.IOException {
        if (fixed != null) fixed.stop(0);
        fixed = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", ex -> {
            byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fixed.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("config_api_endpoint", "http://127.0.0.1:" + fixed.getAddress().getPort() + "/").commit();
    }

    @After
    public void stopFixed() {
        if (fixed != null) fixed.stop(0);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** A subject starts at the launcher, which marks the account a subject and logs it in. */
    protected Intent subjectLogin() throws Exception {
        CheckUserLoginActivity check = Robolectric.buildActivity(CheckUserLoginActivity.class).setup().get();
        type(check, R.id.username, "subject@lab.example");
        click(check, R.id.next);
        return nextStarted(check);
    }

    protected static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Runs a query on the app's disk thread, where Room allows it. */
    protected static <T> T onDisk(Callable<T> query) throws Exception {
        FutureTask<T> task = new FutureTask<>(query);
        AppExecutors.getInstance().diskIO().execute(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Calls a screen's private method, as the system or the page's script would reach it. */
    protected static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Logs in through the password screen, as a user does, and returns the home screen's intent. */
    protected Intent login(String username, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.signin);
        return nextStarted(login);
    }
}
