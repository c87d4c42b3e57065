package com.example.fulaifuwangcustomuser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import device.Servers;
import stubserver.ShopServer;

/** Base of the job tests: a fresh shop server stand-in for each test, and the device that drives the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected ShopServer server;
    protected final Device device = new Device();

    @Before
    public void startServer() {
        server = Servers.start();
    }

    @After
    public void stopServer() {
        Servers.stop(server);
    }

    /** Starts the app from the launcher and logs in through the login screen; it lands on the home tabs. */
    protected void login(String phone, String password) {
        device.launch();
        device.waitMs(1100);
        device.type("et_phone", phone);
        device.type("et_pwd", password);
        device.tap("btn_sure");
    }

    /** Logs in as the seeded user 36 (balance 1000.00). */
    protected void login36() {
        login("13800000036", "123456");
    }
}
