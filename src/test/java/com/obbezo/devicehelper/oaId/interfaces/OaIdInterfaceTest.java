/*
 * Robolectric test of the binder round trip: a local OaIdStub answers every call with fixed
 * strings and asInterface wraps it. Each call on the returned OaIdProxy must come back with the
 * stub's own answer, including the package name passed in.
 */
package com.obbezo.devicehelper.oaId.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaIdInterfaceTest {

    @Test
    public void proxyReadsTheStubsIdsThroughTheBinder() {
        OaIdInterface.OaIdStub stub = new OaIdInterface.OaIdStub() {
            public String getOaidByPackage(String pkg) { return "oaid-of-" + pkg; }
            public String getAppIds(String pkg) { return "ids-of-" + pkg; }
            public boolean isSupported() { return true; }
            public String getAaid() { return "aaid-1"; }
            public String getOaid() { return "oaid-1"; }
            // Returning the stub itself gives asInterface a binder, so the proxy's calls land back
            // on this object.
            public IBinder asBinder() { return this; }
        };

        // The instanceof check below shows that asInterface returns an OaIdProxy rather than the
        // stub itself, so the calls that follow go through the proxy.
        OaIdInterface proxy = OaIdInterface.OaIdStub.asInterface(stub);
        assertTrue(proxy instanceof OaIdInterface.OaIdStub.OaIdProxy);
        assertEquals("oaid-1", proxy.getOaid());
        assertEquals("aaid-1", proxy.getAaid());
        assertTrue(proxy.isSupported());
        assertEquals("oaid-of-com.wandou.plan", proxy.getOaidByPackage("com.wandou.plan"));
        assertEquals("ids-of-com.wandou.plan", proxy.getAppIds("com.wandou.plan"));
    }
}
