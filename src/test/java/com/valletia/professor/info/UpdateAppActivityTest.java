/*
 * Checks the in-app update screen that merges a downloaded binary patch into the installed
 * package. placePatch builds a BSDIFF40 patch by hand, publishes version 1.1.0 with the MD5
 * digests of the patch and of the expected merged package, and writes the patch where the screen
 * looks for it. The tests open the screen, wait for its ready-to-install label and press it. An
 * intact patch must yield the expected package and an install intent through the file provider; a
 * damaged one must end in a failure dialog with no package written. tearDown republishes 1.0.0 for
 * other tests.
 */
package com.valletia.professor.info;

import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.valletia.common.app.StoragePaths;
import com.valletia.professor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {

    private static final String PACKAGE = "com.valletia.professor";
    /** The new package's bytes after the installed package's first 4096. */
    private static final byte[] NEW_BYTES = "new package 1.1.0".getBytes(StandardCharsets.US_ASCII);
    /**
     * A BSDIFF40 patch's three bzip2 streams (bzip2 -9): the control tuple (4096 bytes from the old
     * package, then NEW_BYTES, no seek), 4096 zero diff bytes (the old bytes kept) and NEW_BYTES.
     */
    private static final String[] BLOCKS = {
        "425a6839314159265359bddf693100000460005008600020002183419a0c54c8ce2ee48a70a1217bbed262",
        "425a6839314159265359880038e30000084000c0040008200030cc05536a41470f177245385090880038e3",
        "425a683931415926535928c0738a0000071980400160002a894080200022269807a840d034248474736f4f851c2ee48a70a1205180e714"};

    /**
     * Both paths are the app's file directory plus the package name with .patch or .apk, matching
     * the file provider address the install test expects.
     */
    private File patch;
    private File apk;

    @Before
    public void setUp() {
        patch = new File(StoragePaths.getFileDirectory() + PACKAGE + ".patch");
        apk = new File(StoragePaths.getFileDirectory() + PACKAGE + ".apk");
    }

    @After
    public void tearDown() {
        StubServer.start().publishVersion("1.0.0", false);
    }

    /**
     * The "10" prefix keeps leading zero bytes of s, which BigInteger would otherwise drop; 0x10
     * is positive so no sign byte is added, and it is cut off afterwards. For example "0a" becomes
     * 0x100a, bytes {0x10, 0x0a}, then {0x0a}. The string must have an even number of digits.
     */
    private static byte[] hex(String s) {
        byte[] b = new BigInteger("10" + s, 16).toByteArray();
        return Arrays.copyOfRange(b, 1, b.length);
    }

    /**
     * Eight bytes, least significant first, as the BSDIFF40 header stores its lengths; 4113 (4096
     * plus the 17 bytes of NEW_BYTES) becomes 0x11, 0x10 and six zeros.
     */
    private static byte[] offset(long v) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (v >>> (8 * i));
        }
        return b;
    }

    /**
     * Signum 1 keeps the digest positive and %032x pads it to 32 hex digits, so a digest starting
     * with zero bytes still prints in full.
     */
    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** Puts the patch where the screen looks for a downloaded one; answers the merged package expected. */
    private byte[] placePatch(boolean damaged) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header order: the magic, the compressed control block length, the compressed diff block
        // length, then the size of the new package.
        out.write("BSDIFF40".getBytes(StandardCharsets.US_ASCII));
        out.write(offset(hex(BLOCKS[0]).length));
        out.write(offset(hex(BLOCKS[1]).length));
        out.write(offset(4096 + NEW_BYTES.length));
        for (String block : BLOCKS) {
            out.write(hex(block));
        }
        byte[] bytes = out.toByteArray();
        // The expected result is the first 4096 bytes of the installed package, padded with zeros
        // by Arrays.copyOf if the package is shorter, followed by NEW_BYTES, which is what the
        // control tuple describes.
        String installed = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(PACKAGE, 0).sourceDir;
        ByteArrayOutputStream merged = new ByteArrayOutputStream();
        merged.write(Arrays.copyOf(Files.readAllBytes(new File(installed).toPath()), 4096));
        merged.write(NEW_BYTES);
        // Both digests are taken before any damage, so a damaged file on disk no longer matches
        // the published patch digest.
        StubServer.start().publishVersion("1.1.0", false, "2560", md5(bytes), md5(merged.toByteArray()));
        if (damaged) {
            // Flipping the lowest bit of the last byte changes only the tail of the third bzip2
            // stream, leaving the header and lengths intact.
            bytes[bytes.length - 1] ^= 1;
        }
        // The file directory may not exist yet in a fresh Robolectric environment.
        patch.getParentFile().mkdirs();
        Files.write(patch.toPath(), bytes);
        return merged.toByteArray();
    }

    @Test
    public void theInstalledVersionIsTheNewest() throws Exception {
        final UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no patch placed and 1.0.0 published, the title must settle on the
                // up-to-date text; the test polls because the check answers later.
                return "当前版本是最新版".equals(((TextView) update.findViewById(R.id.tv_package_title)).getText().toString());
            }
        });
    }

    @Test
    public void aDownloadedPatchIsMergedCheckedAndInstalled() throws Exception {
        byte[] merged = placePatch(false);
        final UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        final TextView submit = update.findViewById(R.id.tv_update_submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已下载, 立即安装".equals(submit.getText().toString());
            }
        });
        assertEquals("检查到新版本1.1.0", ((TextView) update.findViewById(R.id.tv_package_title)).getText().toString());
        // The test expects the published size "2560" to be shown as 2.6MB.
        assertEquals("更新包容量: 2.6MB", ((TextView) update.findViewById(R.id.tv_package_size)).getText().toString());

        submit.performClick();
        // A one-element array lets the anonymous Callable hand the intent back; the test polls
        // because the merge finishes some time after the click.
        final Intent[] installer = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                installer[0] = shadowOf(update).getNextStartedActivity();
                return installer[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals("content://" + PACKAGE + ".fileprovider/external/haowu/file/" + PACKAGE + ".apk", installer[0].getDataString());
        // The written package must equal the expected bytes exactly, and the patch file is gone
        // after a successful merge.
        assertArrayEquals(merged, Files.readAllBytes(apk.toPath()));
        assertFalse(patch.exists());
    }

    @Test
    public void aDamagedPatchIsNotMerged() throws Exception {
        placePatch(true);
        final UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        final TextView submit = update.findViewById(R.id.tv_update_submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已下载, 立即安装".equals(submit.getText().toString());
            }
        });
        submit.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing();
            }
        });
        // The failure dialog asks for a fresh download; the assertions after it require that no
        // package file was written and no installer was started.
        assertEquals("更新包安装失败, 请重新下载最新安装包",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(apk.exists());
        assertNull(shadowOf(update).getNextStartedActivity());
    }
}
