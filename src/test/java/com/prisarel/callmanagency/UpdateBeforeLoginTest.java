package com.prisarel.callmanagency;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.UpdateHostStandIn;

/** The version file on the update host decides whether the login screen lets the user in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateBeforeLoginTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private UpdateHostStandIn updateHost;

    @Before
    public void startUpdateHost() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, the public folders (Download) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        updateHost = UpdateHostStandIn.start(folder.getRoot(), 80);
    }

    @After
    public void stopUpdateHost() {
        updateHost.stop();
    }

    @Test
    public void sameVersionLetsTheUserLogIn() throws Exception {
        serve("FlcAgency.ver", "505".getBytes(StandardCharsets.US_ASCII));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The check is done once the version file has been fetched, read and deleted again.
        File versionFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FlcAgency.ver");
        waitFor(() -> updateHost.servedCount("FlcAgency.ver") > 0 && !versionFile.exists());
        idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogin).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || findButton(dialog.getWindow().getDecorView(), "다운로드 시작") == null);
    }

    @Test
    public void newerVersionHidesTheLoginAndInstallsTheDownload() throws Exception {
        byte[] apk = "PK\3\4 new package".getBytes(StandardCharsets.US_ASCII);
        serve("FlcAgency.ver", "506".getBytes(StandardCharsets.US_ASCII));
        serve("FlcAgency.apk", apk);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "다운로드 시작") != null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnLogin).getVisibility());
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "프로그램 업데이트가 필요합니다"));

        findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "다운로드 시작").performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if ("application/vnd.android.package-archive".equals(i.getType())) install[0] = i;
            return install[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer gets the package through the app's provider, as Android refuses a file address.
        assertEquals("content", install[0].getData().getScheme());
        assertArrayEquals(apk, activity.getContentResolver().openInputStream(install[0].getData()).readAllBytes());
        assertTrue(activity.isFinishing());
    }

    private void serve(String name, byte[] data) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), data);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(50);
        }
    }

    private static void idleFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
