/*
 * Runs the core's API clients and controllers end to end under Robolectric, against HostTestBase's
 * backend. That backend records each request and can be told to fail the next matching one. Tests
 * that reach the server first call factory(), so their calls go out with a user token; token()
 * builds the session tokens the security services need. Controllers load asynchronously, so tests
 * poll with await until the expected state appears, then assert. Inside a test the steps depend on
 * one another, since later checks read requests, data and static caches left by earlier steps.
 */
package com.lorbelia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorbelia.api.APIFactory;
import com.lorbelia.api.Scopes;
import com.lorbelia.api.alert.AlertAPI;
import com.lorbelia.api.geo.GeoAPI;
import com.lorbelia.api.geo.ZoneAPI;
import com.lorbelia.api.geo.ZoneTriggersAPI;
import com.lorbelia.api.geo.model.GeoZoneTrigger;
import com.lorbelia.api.groups.GroupsAPI;
import com.lorbelia.api.geo.model.GeoVertex;
import com.lorbelia.api.geo.model.GeoZone;
import com.lorbelia.api.groups.model.AlarmReport;
import com.lorbelia.api.groups.model.UnitAlarm;
import com.lorbelia.api.groups.model.UnitStatus;
import com.lorbelia.api.groups.model.UnitStatusUpdate;
import com.lorbelia.api.security.EventDictionary;
import com.lorbelia.api.security.model.Event;
import com.lorbelia.api.security.model.GeoLocation;
import com.lorbelia.api.security.model.SecObject;
import com.lorbelia.api.token.model.MasterToken;
import com.lorbelia.api.token.model.Token;
import com.lorbelia.api.user.UserAPI;
import com.lorbelia.core.controllers.geo.IGeoListener;
import com.lorbelia.core.controllers.geo.model.GeoController;
import com.lorbelia.core.controllers.geo.model.GeoState;
import com.lorbelia.core.controllers.groups.GroupsController;
import com.lorbelia.core.controllers.security.Security;
import com.lorbelia.core.controllers.security.model.EventsDictionary;
import com.lorbelia.plugin.alertbutton.HostTestBase;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import okio.Buffer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The shared core's clients and controllers against the stand-in backend. */
public class CoreControllersTest extends HostTestBase {

    /**
     * The factory is shared through CoreApp, so the token set here stays on it for every client
     * created afterwards. A MasterToken built from a value alone counts as valid, as
     * datesAndScopesAndTokens checks.
     */
    private APIFactory factory() {
        APIFactory f = CoreApp.getCore().getAPIFactory();
        f.setAccessToken(new MasterToken("user-token"));
        return f;
    }

    /**
     * Fills only accessToken and expiresIn. setSecurityToken takes the result as the session token
     * that later requests carry, as the first test shows with session-1.
     */
    private static Token token(String value) {
        Token t = new Token();
        t.accessToken = value;
        t.expiresIn = 3600;
        return t;
    }

    @Test
    public void apiFactorySendsBothTokensAndGatesSecurityServices() throws Exception {
        APIFactory f = factory();
        // Without a security token, create returns null for a security service such as
        // EventDictionary instead of a client. This is the gate that setSecurityToken opens and
        // onAuthFail closes again.
        assertNull(f.create(EventDictionary.class, com.lorbelia.api.security.Constants.getSecurityAPI()));
        f.setSecurityToken("u", token("session-1"), null);
        assertNotNull(f.create(EventDictionary.class, com.lorbelia.api.security.Constants.getSecurityAPI()));

        f.create(GroupsAPI.class, com.lorbelia.api.groups.Constants.getGroupAPI()).getStatus().execute();
        // The first recorded request is the status call, the only one executed so far. It carries
        // the user token as a Bearer header and the session token in a separate field.
        assertEquals("Bearer user-token", backend.requests().get(0).authorization);
        assertEquals("session-1", backend.requests().get(0).sessionToken);

        f.logout();   // keeps the session token, drops the user's
        assertFalse(f.isLoggedIn());
        // With the user token gone, the group call is refused with 401. The security client is
        // still created, because the session token remains.
        assertEquals(401, f.create(GroupsAPI.class, com.lorbelia.api.groups.Constants.getGroupAPI()).getStatus().execute().code());
        assertNotNull(f.create(EventDictionary.class, com.lorbelia.api.security.Constants.getSecurityAPI()));
        // onAuthFail drops the session token as well, so security services are gated again.
        f.onAuthFail();
        assertNull(f.create(EventDictionary.class, com.lorbelia.api.security.Constants.getSecurityAPI()));
    }

    /**
     * Nothing is executed here. request() exposes the URL and body Retrofit would send, so each
     * check reads a query parameter or the serialized JSON.
     */
    @Test
    public void clientCallsCarryTheirArguments() throws Exception {
        APIFactory f = factory();
        String geoApi = com.lorbelia.api.geo.Constants.Geo.getGeoApi();
        assertEquals("active", f.create(AlertAPI.class, com.lorbelia.api.alert.Constants.getAlertApi())
                .getAlertHistory("active").request().url().queryParameter("type"));
        assertEquals("School", f.create(ZoneAPI.class, geoApi).findZones("School").request().url().queryParameter("name"));
        assertEquals("g1", f.create(GeoAPI.class, geoApi).getPermission("g1").request().url().queryParameter("gid"));
        ZoneTriggersAPI triggers = f.create(ZoneTriggersAPI.class, geoApi);
        GeoZoneTrigger trigger = new GeoZoneTrigger();
        trigger.zoneId = "zone-1";
        // Both create and update serialize the trigger into the request body, so the loop checks
        // that each body contains the zoneId field as Gson writes it.
        for (okhttp3.Request r : List.of(triggers.create(trigger).request(), triggers.update(trigger).request())) {
            Buffer body = new Buffer();
            r.body().writeTo(body);
            assertTrue(body.readUtf8().contains("\"zoneId\":\"zone-1\""));
        }
    }

    @Test
    public void setKeyStoreMakesLaterClientsTrustIt() throws Exception {
        File dir = Files.createTempDirectory("tls").toFile();
        File p12 = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
                "-keystore", p12.getPath(), "-storepass", "secret", "-storetype", "PKCS12").inheritIO().start();
        // Exit code 0 means the store file was written. Without this check, a keytool failure
        // would surface later as a confusing load error.
        assertEquals(0, keytool.waitFor());
        KeyStore server = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(p12)) {
            server.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(server, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source leave the JDK defaults; the server only
        // needs its own key to serve TLS.
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which is read back from getAddress after start.
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Every path answers 200 with an empty JSON array as the body.
        https.createContext("/", ex -> {
            byte[] body = "[]".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        https.start();
        try {
            int port = https.getAddress().getPort();
            APIFactory f = factory();
            try {
                // Before setKeyStore the client has only the default trust, so the TLS handshake
                // against this self-signed certificate must throw SSLException.
                f.create(GroupsAPI.class, "https://127.0.0.1:" + port + "/").getStatus().execute();
                throw new AssertionError("an unknown certificate was trusted");
            } catch (SSLException expected) {
                // the default trust does not know the server
            }
            // load(null, null) initialises an empty store, which is needed before
            // setCertificateEntry can add the server's certificate as the only trusted entry.
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("server", server.getCertificate("server"));
            f.setKeyStore(trust);
            // A new client is created after setKeyStore, since the check is about clients made
            // later. It connects to localhost, which matches the dns name in the certificate.
            assertEquals(200, f.create(GroupsAPI.class, "https://localhost:" + port + "/").getStatus().execute().code());
        } finally {
            // stop(0) closes the server at once, whether the assertions passed or not.
            https.stop(0);
        }
    }

    @Test
    public void datesAndScopesAndTokens() {
        Gson gson = APIFactory.getGSON();
        // Gson reads a date from the /Date(ms)/ string form, from an ISO 8601 string with an
        // offset, and from a bare number, giving epoch milliseconds.
        assertEquals(1500000000000L, gson.fromJson("\"/Date(1500000000000)/\"", Date.class).getTime());
        assertEquals(1500000000000L, gson.fromJson("\"2017-07-14T02:40:00.123+03:00\"", Date.class).getTime());
        assertEquals(42L, gson.fromJson("42", Date.class).getTime());
        // When writing, dates become a bare number of milliseconds, not either string form read
        // above.
        assertEquals("1500000000000", gson.toJson(new Date(1500000000000L)));

        // Scopes takes a space-separated list. includes accepts a single name or another Scopes.
        Scopes s = new Scopes("a b");
        assertTrue(s.includes("b") && s.includes(new Scopes("a")) && !s.includes("c"));
        // fromClass derives the scopes for an API interface; the set derived for UserAPI includes
        // ACCOUNTS_READ.
        assertTrue(Scopes.fromClass(UserAPI.class).includes(com.lorbelia.api.user.Constants.ACCOUNTS_READ));
        assertTrue(new MasterToken("x").isValid());
        // An empty value is invalid even with Long.MAX_VALUE as the second argument. A second
        // argument one millisecond in the past is invalid too, so that argument acts as an expiry
        // in epoch milliseconds.
        assertFalse(new MasterToken("", Long.MAX_VALUE, null, null).isValid());
        assertFalse(new MasterToken("x", System.currentTimeMillis() - 1, null, null).isValid());
    }

    @Test
    public void groupsControllerLoadsKeepsDataOnErrorAndReacts() throws Exception {
        factory();
        GroupsController groups = new GroupsController();
        // updateAll loads status and alerts asynchronously. The await waits for the one unit and
        // the candidate alerts the backend serves.
        groups.updateAll();
        await(() -> groups.getStatusList().size() == 1 && groups.hasCandidateAlerts());
        UnitStatus unit = groups.getStatusList().get(0);
        // Before setDevice and setStatus, the overall status reads FALSE and hasWrongDevices is
        // true. Both flip once the unit is bound and active below.
        assertEquals(Boolean.FALSE, groups.getOverallStatus());
        assertTrue(groups.hasWrongDevices());

        // failNext makes only the next matching GET answer 500, so this refresh fails once and
        // later ones succeed.
        backend.failNext("GET", "Group/api/Status/my", 500);
        groups.updateStatus();
        await(() -> groups.getStatus().getValue().getError() != null);
        // assertSame shows that a failed load keeps the earlier list object and only sets the
        // error on the RemoteData.
        assertSame(unit, groups.getStatusList().get(0));

        // setDevice and setStatus return Retrofit calls, which are executed here synchronously.
        assertEquals(200, groups.setDevice(unit).execute().code());
        // The update is addressed by this device's UUID, taken from the core.
        UnitStatusUpdate update = new UnitStatusUpdate(CoreApp.getCore().getDeviceUUID());
        update.isActive = true;
        assertEquals(200, groups.setStatus(unit, update).execute().code());
        groups.updateStatus();
        // A new refresh is needed to see the change. The await also requires that this successful
        // load cleared the error left by the failed one.
        await(() -> groups.getStatus().getValue().getError() == null && groups.getStatusList().get(0).isActive);
        assertFalse(groups.hasWrongDevices());
        assertEquals(Boolean.TRUE, groups.getOverallStatus());

        UnitAlarm alarm = groups.getAlerts().getValue().getData().get(0);
        // Each alarm action changes the stored state of ua-1 on the backend. accept sets 1,
        // arrived then complete end at 4, and reject sets 2.
        groups.accept(alarm).execute();
        assertEquals("1", backend.unitAlarm("ua-1").get("state").getAsString());
        groups.arrived(alarm).execute();
        groups.complete(alarm).execute();
        assertEquals("4", backend.unitAlarm("ua-1").get("state").getAsString());
        groups.reject(alarm).execute();
        assertEquals("2", backend.unitAlarm("ua-1").get("state").getAsString());
        AlarmReport report = new AlarmReport();
        report.alarmId = "alarm-1";
        report.description = "done";
        groups.report(report).execute();
        // The report is checked as the JSON the backend received, by its description.
        assertEquals("done", backend.reports().get(0).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void geoControllerEditsZonesAndReloadsAfterEach() throws Exception {
        factory();
        GeoController geo = new GeoController();
        // Passing null starts a zone reload; the await waits for the single zone the backend
        // already holds.
        geo.requestZonesUpdate(null);
        await(() -> geo.getZones().size() == 1);
        GeoZone zone = new GeoZone();
        zone.id = "zone-2";
        zone.name = "School";
        zone.vertexes.add(new GeoVertex(1, 2));
        // Each edit is followed by a reload, so the list grows to two without an explicit request.
        geo.addZone(zone);
        await(() -> geo.getZones().size() == 2);
        zone.name = "Old school";
        geo.updateGeoZone(zone, null);
        // The edited zone sits at index 1, after the zone loaded first.
        await(() -> "Old school".equals(geo.getZones().get(1).name));
        geo.deleteZone(geo.getZones().get(0));
        await(() -> geo.getZones().size() == 1 && "zone-2".equals(geo.getZones().get(0).id));
        geo.requestGeoObjectsUpdate();
        await(() -> geo.getObjects().size() == 1);
        assertEquals("tracker-1", geo.getObjects().get(0).deviceId);

        // GeoState is checked without the server. A listener hears only what is published while it
        // is added, but every publish updates the last location.
        GeoState state = new GeoState();
        List<GeoLocation> heard = new ArrayList<>();
        IGeoListener listener = heard::add;
        state.add(listener);
        GeoLocation at = new GeoLocation(1, 2);
        state.publish(at);
        state.remove(listener);
        state.publish(new GeoLocation(3, 4));
        assertEquals(List.of(at), heard);
        // Latitude 3 comes from the publish after removal, so the last location is kept even with
        // no listener.
        assertEquals(3, state.getLastLocation().getLatitude(), 0);
    }

    @Test
    public void securityDownloadsTheDictionaryOnceAndCachesIt() throws Exception {
        // The dictionary is cached in a static field. Clearing it by reflection makes this test
        // start with nothing cached, whatever ran before.
        ReflectionHelpers.setStaticField(EventsDictionary.class, "sEventsDictionary", null);
        APIFactory f = factory();
        f.setSecurityToken("u", token("s"), null);
        Security security = new Security();
        // The first download answers 500, so the first init leaves no dictionary and the second
        // init has to request it again.
        backend.failNext("GET", "HomeControl/api/events/descriptions", 500);
        security.init(f);
        // This await makes sure the failed request was made before init is called a second time.
        await(() -> backend.requests().size() == 1);
        security.init(f);   // the failed answer is retried
        Event smoke = new Event();
        smoke.q = 1;
        smoke.code = 2;
        await(() -> !EventsDictionary.get().isEmpty());
        assertEquals("Smoke detected", EventsDictionary.get().getEventDesc(smoke).name);
        // A third init finds the dictionary already loaded. The sleep gives any extra request time
        // to arrive, and the count must still be two.
        security.init(f);
        Thread.sleep(200);
        assertEquals(2, backend.requests().size());

        ReflectionHelpers.setStaticField(EventsDictionary.class, "sEventsDictionary", null);   // a restart
        // get() answers at once after the static field is cleared, so the dictionary is kept
        // somewhere that outlives that field.
        assertEquals("Smoke detected", EventsDictionary.get().getEventDesc(smoke).name);

        SecObject kept = new SecObject();
        SecObject updated = new SecObject();
        kept.id = updated.id = 7;
        assertEquals(1, new HashSet<>(List.of(kept, updated)).size());   // equal objects hash alike
    }
}
