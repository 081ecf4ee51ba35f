/*
 * Calls NativeCall's static methods the way the game's scripts do, with a MyGame running, and
 * checks their string results and the alarms they leave behind. Before each test the default zone
 * is set to UTC and the clock to 13:00 on a Wednesday, so rules by weekday and hour give fixed
 * instants. Network and device state come from the ConnectivityManager, WifiManager and
 * TelephonyManager shadows. Alarms are read back from the AlarmManager shadow and turned into
 * sortable strings by alarms().
 */
package com.renmenex.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.time.Instant;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

/** The calls that the game's scripts make into NativeCall. */
@RunWith(RobolectricTestRunner.class)
public class NativeCallTest {
    /**
     * Repeat intervals in milliseconds, 24 × 3600 × 1000 and seven times that, each with the
     * leading space that joins it onto an alarms() entry.
     */
    private static final String DAY = " 86400000", WEEK = " 604800000";
    private MyGame game;

    @Before
    public void startOnAWednesdayAt13() {
        // The expected instants are written in UTC, so the zone must match for the wall-clock
        // hours to line up.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        game = Robolectric.buildActivity(MyGame.class).setup().get();
        SystemClock.setCurrentTimeMillis(Instant.parse("2027-01-13T13:00:00Z").toEpochMilli());
    }

    @Test
    public void networkStateAndDeviceInfo() {
        ShadowConnectivityManager network =
                shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
        String id = NativeCall.getDeviceId(game);
        String tail = "_" + Build.VERSION.RELEASE + "_" + Build.MANUFACTURER + Build.MODEL;
        // Robolectric's default active network is a connected mobile one, so the check answers
        // with the string "true".
        assertEquals("true", NativeCall.checkNetwork(""));
        // The device info joins the device id, the network kind, the OS release and then
        // manufacturer and model run together with no separator.
        assertEquals(id + "_mobile" + tail, NativeCall.getDeviceInfo());
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(id + "_wifi" + tail, NativeCall.getDeviceInfo());
        // A wifi network that is not connected counts as none.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("false", NativeCall.checkNetwork(""));
        assertEquals(id + "_none" + tail, NativeCall.getDeviceInfo());
        // With no active network at all, the answer is also "false".
        network.setActiveNetworkInfo(null);
        assertEquals("false", NativeCall.checkNetwork(""));
    }

    /**
     * Puts the given MAC on the wifi connection info and returns the id that NativeCall derives
     * from it.
     */
    private String deviceIdWithMac(String mac) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return NativeCall.getDeviceId(game);
    }

    @Test
    public void deviceIdFallsBackFromMacToPhoneToSimToUuid() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("860000000000001");
        phone.setSimSerialNumber("89860000000000000001");
        // The order tried is the wifi MAC, then the phone's device id, then the SIM serial, then a
        // random UUID. A null, zeroed or empty MAC falls through to the next source.
        assertEquals("8c:be:be:01:02:03", deviceIdWithMac("8c:be:be:01:02:03"));
        assertEquals("860000000000001", deviceIdWithMac(null));
        assertEquals("860000000000001", deviceIdWithMac("00:00:00:00:00:00"));
        phone.setDeviceId(null);
        assertEquals("89860000000000000001", deviceIdWithMac(""));
        phone.setSimSerialNumber(null);
        String uuid = deviceIdWithMac(null);
        // The round trip through UUID proves the canonical form, and a second call gives a
        // different value, so this last fallback is not kept between calls.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertNotEquals(uuid, deviceIdWithMac(null));
    }

    @Test
    public void initTalkingDataHandsOnAppIdAndChannel() {
        NativeCall.initTalkingData("A1B2", "official");
        // Checked with contains, because the same log also holds the resume from setup.
        assertTrue(MyGameTest.logged("TalkingDataGA").contains("init A1B2 official"));
    }

    @Test
    public void clientVersionIsTheManifestsOrTheFallback() {
        assertEquals("1.0.2", NativeCall.getClientVersion());
        shadowOf(game.getPackageManager()).removePackage(game.getPackageName());
        // With the package removed its version can't be read, and the fixed fallback comes back.
        assertEquals("1.0.0", NativeCall.getClientVersion());
    }

    /** Each alarm as request code, noticeText index, first trigger and interval, by request code. */
    private List<String> alarms() {
        // Sorting the strings orders them by request code, since every code here has four digits;
        // indexOf gives -1 for a text not in noticeText.
        return shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .map(alarm -> shadowOf(alarm.operation).getRequestCode() + " "
                        + NativeCall.noticeText.indexOf(shadowOf(alarm.operation).getSavedIntent().getStringExtra("msg"))
                        + " " + Instant.ofEpochMilli(alarm.triggerAtTime) + " " + alarm.interval)
                .sorted().collect(Collectors.toList());
    }

    @Test
    public void noticesSwitchOnAndOff() {
        // Worked through: type 1 gives two daily alarms, the 18:00 one still later today while
        // 12:00 has passed and moves to tomorrow. Type 2 with 60 gives one alarm 60 seconds on
        // with interval 0, so it fires once. Type 0 gives one daily alarm at 20:00 and two weekly
        // ones at 15:00 on the coming Saturday and Sunday. Type 4 adds nothing.
        NativeCall.switchNotice(0, 1, 0);
        NativeCall.switchNotice(1, 1, 0);
        NativeCall.switchNotice(2, 1, 60);
        NativeCall.switchNotice(4, 1, 60);
        assertEquals(List.of("1020 0 2027-01-13T20:00:00Z" + DAY, "1615 0 2027-01-16T15:00:00Z" + WEEK,
                "1715 0 2027-01-17T15:00:00Z" + WEEK, "2012 1 2027-01-14T12:00:00Z" + DAY,
                "2018 1 2027-01-13T18:00:00Z" + DAY, "3001 2 2027-01-13T13:01:00Z 0"), alarms());

        // Switching type 0 with 0 and type 2 with 2 drops exactly their alarms, while type 3 with
        // 30 adds a one-shot alarm 30 seconds on.
        NativeCall.switchNotice(0, 0, 0);
        NativeCall.switchNotice(2, 2, 0);
        NativeCall.switchNotice(3, 1, 30);
        assertEquals(List.of("2012 1 2027-01-14T12:00:00Z" + DAY, "2018 1 2027-01-13T18:00:00Z" + DAY,
                "4001 3 2027-01-13T13:00:30Z 0"), alarms());

        // noticeOff cancels every alarm that is left.
        NativeCall.noticeOff();
        assertEquals(List.of(), alarms());
    }
}
