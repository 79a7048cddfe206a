/*
 * Checks SdkUtils' string helpers, writing a response body to a file, and the format of the device
 * id it derives from ANDROID_ID.
 */
package com.tellerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.tellerix.networking.exceptions.FailedLinkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void fileNameAndHex() {
        assertEquals("ad.zip", SdkUtils.getFileName("http://127.0.0.1/files/ad.zip"));
        // Two lowercase digits per byte: 0x0A gives "0a" and the signed byte 0xFF gives "ff".
        assertEquals("0a7fff", SdkUtils.toHexString(new byte[]{0x0A, 0x7F, (byte) 0xFF}));
    }

    @Test
    public void writeBodyToFile() throws Exception {
        File file = new File(SdkUtils.getExtraDir(RuntimeEnvironment.getApplication()), "body");
        SdkUtils.writeBodyToFile(ResponseBody.create(MediaType.parse("text/plain"), "ad body"), file);
        assertEquals("ad body", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        try {
            // A null body must throw FailedLinkException, and reaching the next line fails the
            // test.
            SdkUtils.writeBodyToFile(null, file);
            throw new AssertionError("a null body is written");
        } catch (FailedLinkException expected) {
            // the link gave no body
        }
    }

    @Test
    public void uniqueIdIsMd5ThenSha1InHex() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c1a9e8d7b6c40");
        String id = SdkUtils.getUniqueId(RuntimeEnvironment.getApplication());

        // Only the format is checked: 32 and 40 uppercase hex digits, the lengths of MD5 and SHA-1
        // digests, joined by a hyphen.
        assertTrue(id, id.matches("[0-9A-F]{32}-[0-9A-F]{40}"));
    }
}
