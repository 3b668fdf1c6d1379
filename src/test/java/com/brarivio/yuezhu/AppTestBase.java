package com.brarivio.yuezhu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarivio.yuezhu.api.LoginAPI;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test class gets a fresh server stand-in on 127.0.0.1; the app reaches it through the
 * yuezhu.api setting. Seed accounts: worker 13800000004, customer service 13800000007.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String WORKER = "13800000004";
    protected static final String SERVICE = "13800000007";
    protected static StubServer server;
    private static HttpServer refuser;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("yuezhu.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Points the app at a server that has stopped: every request fails as with no network. */
    protected static void offline() {
        StubServer gone = StubServer.start();
        gone.stop();
        System.setProperty("yuezhu.api", gone.baseUrl());
    }

    /** Points the app at a server that answers every request with Success false and this error text. */
    protected static void refusing(String error) throws IOException {
        refuser = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = ("{\"Success\":false,\"Error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8);
        refuser.createContext("/", x -> {
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        refuser.start();
        System.setProperty("yuezhu.api", "http://127.0.0.1:" + refuser.getAddress().getPort() + "/api/");
    }

    /** Points the app back at this class's server (after each test too). */
    @After
    public void online() {
        if (refuser != null) refuser.stop(0);
        refuser = null;
        System.setProperty("yuezhu.api", server.baseUrl());
    }

    /** Logs in through the app's own login call, as LoginActivity does. */
    protected static void login(String phone) {
        UserSingleton.USERINFO = RetrofitClient.createService(LoginAPI.class)
                .login(phone, "123456").toBlocking().first().getData();
    }

    /** Lets the IO threads answer and the main looper deliver, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets the main looper deliver and gives back what its callbacks threw (a crash on a phone). */
    protected static List<Throwable> crashesOnIdle() {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler crash = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            main.setUncaughtExceptionHandler(crash);
        }
        return crashes;
    }
}
