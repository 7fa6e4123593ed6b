/*
 * Test helper that runs the local SDK server as a separate java process, once per test JVM. It
 * writes the server's configuration file and reads what the server prints from a log file. Its
 * instances also serve as the EventCallback under test: success stays null until a callback
 * arrives. await pumps the Robolectric main looper so that callbacks posted with runOnUiThread
 * actually run.
 */
package com.lanrenia.sdk.market;

import android.app.Activity;
import android.os.Looper;

import com.chuanqu.common.EventCallback;
import com.lanrenia.sdk.market.core.SdkCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用：启动stubs/里的SDK服务器替身，并在主线程上等待SDK的回调
 */
public class StandIn implements EventCallback {
    /**
     * These fields are static, so all tests in the JVM share one server; url also records that the
     * server was started.
     */
    private static File config, log;
    private static String url;
    public Boolean success;

    @Override
    public void onSuccess() {
        success = true;
    }

    @Override
    public void onFailed() {
        success = false;
    }

    /**
     * 空转主线程，直到回调到达或10秒过去
     */
    public StandIn await() throws InterruptedException {
        // 1000 rounds of 10 ms give about 10 seconds, and the loop ends early once success is set.
        for (int i = 0; success == null && i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }

    /**
     * 替身10秒内打印出text时为true
     */
    public static boolean printed(String text) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(text)) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public static int freePort() throws IOException {
        // Port 0 lets the system choose a free port. The socket is closed at once and only the
        // number is kept, either for the server to bind or as an address where nothing listens.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    /**
     * 给替身json作配置（首次调用时启动它），清空它的输出，再用它完成SdkCore.init
     */
    public static void init(Activity activity, String json) throws Exception {
        if (url == null) {
            config = File.createTempFile("config", ".json");
            log = File.createTempFile("server", ".log");
            int port = freePort();
            // Runs the server's source file with this JVM's java, passing the port and the config
            // path. The path is relative, so tests must run from the project directory. Both
            // output streams are appended to the log.
            final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/SdkServer.java", String.valueOf(port), config.getPath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    server.destroy();
                }
            });
            url = "http://127.0.0.1:" + port;
            // Waits for the server's startup line, so the first init does not race the server's
            // start.
            assertTrue(printed("listening"));
        }
        Files.write(config.toPath(), json.getBytes("UTF-8"));
        // Truncates the log so that later printed calls see only output produced after this init.
        new FileOutputStream(log).close();
        StandIn callback = new StandIn();
        SdkCore.getInstance().init(activity, url, callback);
        // Every init through this helper must succeed, so a failed load fails the calling test
        // right here.
        assertEquals(true, callback.await().success);
    }
}
