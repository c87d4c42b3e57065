/*
 * Runs the library's activity request helpers against a loopback HTTP server and checks both what
 * the server received and what reached the callbacks. setUp starts the server on a free port and
 * points the JVM's http.proxyHost/http.proxyPort at it, so requests to the configured host arrive
 * there. The server records the method and URI, Content-Type and body of each request, and answers
 * with whatever the status and answer fields hold. Each test sets those fields, fires a request
 * through a Robolectric-built TestActivity, and calls await() to drain the main looper until its
 * callback has fired. tearDown stops the server and restores the proxy properties.
 */
package com.melsavel.applib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsavel.applib.bean.BaseBean;
import com.melsavel.applib.config.ConfigUrl;
import com.melsavel.applib.listener.HttpBaseBeanCallBack;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.util.UploadUtil;
import com.nohttp.RequestMethod;
import com.nohttp.rest.JsonObjectRequest;
import com.nohttp.rest.Response;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The library's request pipeline against a local server reached through the JVM's HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppLibTest.TestApp.class)
public class AppLibTest {
    public static class TestApp extends AppApplication {
        @Override
        public void initData() {
            new ConfigUrl("http://api.shop.example/", "/suit1.php");
        }
    }

    /**
     * A concrete AppActivity with a framework layout and empty header values, which only exists so
     * Robolectric can build one to call the request helpers on.
     */
    public static class TestActivity extends AppActivity {
        @Override
        public int setContentView() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public String setTitle() {
            return null;
        }

        @Override
        public int getStatusBarColor() {
            return 0;
        }

        @Override
        public int getPageHeaderColorResources() {
            return 0;
        }
    }

    private HttpServer server;
    /**
     * The server's dispatcher thread and the test thread both use these fields, hence volatile; by
     * default the server answers 200 with an empty body until a test overrides them.
     */
    private volatile int status = 200;
    private volatile String answer = "";
    private volatile String seenUri, seenType, seenBody;
    /**
     * The proxy properties as they were before setUp, so tearDown can put them back.
     */
    private String oldHost, oldPort;
    private TestActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                // ISO-8859-1 maps each byte to exactly one char, so part() can recover the exact
                // uploaded image bytes by encoding a slice with the same charset.
                seenBody = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            }
            seenUri = ex.getRequestMethod() + " " + ex.getRequestURI();
            seenType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // With an empty answer the length is 0, which this server treats as chunked encoding;
            // the body is still empty.
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // setup() drives the activity through create, start and resume before the tests use it.
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    private static void restore(String key, String value) {
        // System.setProperty throws on a null value, so a property that was unset before the test
        // is cleared instead.
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    /**
     * Polls every 20 ms for up to 10 s. Each pass idles the paused main looper so callbacks posted
     * to it actually run; the final assertion fails the test if time runs out.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void postReachesServerAndAnswerReachesOnSucceedOnMainThread() throws Exception {
        answer = "{\"status\":1,\"msg\":\"ok\"}";
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        Map<String, String> params = activity.initParams("uLogin");
        params.put("phone", "13800000000");
        activity.sendStringPost(params, "请稍候…", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String s) {
                thread.set(Thread.currentThread());
                result.set(s);
            }
        });
        await(() -> result.get() != null);
        assertEquals(answer, result.get());
        // The callback must run on the main looper's thread, not on the thread that made the
        // request.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("POST http://api.shop.example//suit1.php", seenUri);
        assertTrue(seenType, seenType.startsWith("application/x-www-form-urlencoded"));
        // initParams("uLogin") must put the action name into the form as act=uLogin.
        assertTrue(seenBody, seenBody.contains("act=uLogin"));
        assertTrue(seenBody, seenBody.contains("phone=13800000000"));
    }

    @Test
    public void failedRequestReachesOnFailedWithItsException() throws Exception {
        // An HTTP 500 with an empty body must go to onFailed, not onSucceed.
        status = 500;
        AtomicReference<Response<JSONObject>> failure = new AtomicReference<>();
        activity.sendJsonObjectPost(activity.initParams("getCollect"), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject result) {
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                failure.set(response);
            }
        });
        await(() -> failure.get() != null);
        assertNotNull(failure.get().getException());
        // The exception message must carry the status code.
        assertTrue(failure.get().getException().getMessage().contains("500"));
    }

    @Test
    public void baseBeanCallBackShowsMsgWhenNotSuccessful() throws Exception {
        // A status of 0 marks the answer as unsuccessful; the test waits for the toast showing msg
        // and then checks that onSucceed never ran.
        answer = "{\"status\":0,\"msg\":\"验证码错误\"}";
        AtomicReference<BaseBean> succeeded = new AtomicReference<>();
        activity.sendBeanPost(BaseBean.class, activity.initParams("uRegister"), null, new HttpBaseBeanCallBack() {
            @Override
            public void onSucceed(BaseBean baseBean) {
                succeeded.set(baseBean);
            }
        });
        // The test waits on the toast rather than on a callback, because no callback is expected
        // here.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, succeeded.get());
    }

    @Test
    public void uploadSendsPickedPicturesAsFileParts() throws Exception {
        answer = "{\"status\":1,\"data\":{\"file_1\":\"/Uploads/a.jpg\",\"file_3\":\"/Uploads/b.jpg\"}}";
        List<Map<String, Object>> forms = new ArrayList<>();
        // At 2000×1000 the first picture exceeds the 480×800 bound passed below, while the 300×300
        // one fits it.
        forms.add(Collections.singletonMap("file_1", picture(2000, 1000)));
        forms.add(Collections.singletonMap("file_3", picture(300, 300)));
        Map<String, String> params = activity.initParams("uploadPic");
        params.put("type", "3");
        AtomicReference<JSONObject> result = new AtomicReference<>();
        // 480 and 800 are the size limits: the first part must come out within both, and the
        // second must keep its width of 300.
        new UploadUtil().uploadPic(activity, new JsonObjectRequest(ConfigUrl.UrlHead + ConfigUrl.url, RequestMethod.POST),
                params, forms, 480, 800, "头像", result::set);
        await(() -> result.get() != null);
        assertEquals("/Uploads/b.jpg", result.get().getJSONObject("data").getString("file_3"));
        assertTrue(seenType, seenType.startsWith("multipart/form-data"));
        // The field value sits between the blank line that ends the part headers and the CRLF
        // before the next boundary.
        assertTrue(seenBody.contains("name=\"act\"") && seenBody.contains("\r\n\r\nuploadPic\r\n"));
        BufferedImage first = part("file_1");
        assertTrue(first.getWidth() <= 480 && first.getHeight() <= 800);
        assertEquals(300, part("file_3").getWidth());
        // Only the keys present in forms become file parts, so no file_2 part is sent.
        assertFalse(seenBody.contains("name=\"file_2\""));
    }

    private BufferedImage part(String name) throws Exception {
        // Finds the header of the named file part, skips its blank line (the 4 chars of CRLFCRLF),
        // and takes everything up to the first following "\r\n--" boundary.
        int start = seenBody.indexOf("\r\n\r\n", seenBody.indexOf("name=\"" + name + "\"; filename=")) + 4;
        byte[] bytes = seenBody.substring(start, seenBody.indexOf("\r\n--", start)).getBytes(StandardCharsets.ISO_8859_1);
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private String picture(int width, int height) throws Exception {
        // Writes an all-black PNG of the given size to a temp file, deleted when the JVM exits,
        // and returns its path for the upload form.
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }
}
