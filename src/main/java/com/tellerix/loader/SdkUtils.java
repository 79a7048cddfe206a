/*
 * Static helpers the loader uses for disk, network and device work: streams and response bodies
 * are copied into files, byte arrays become hex text, background work runs on a shared two-thread
 * pool, and the device is described by a user-agent string and a hashed identifier. The identifier
 * path reads the Android ID, can fall back to a signature built from Build field lengths, and
 * joins an MD5 hex of it with a SHA-1 hex. The only shared state is the executor and the hex digit
 * table.
 */
package com.tellerix.loader;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tellerix.networking.exceptions.FailedLinkException;
import com.tellerix.networking.exceptions.FailedToWriteOnDiskException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class SdkUtils {
    /**
     * Shared by every execute call; at most two tasks run at once and further ones wait in the
     * pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Uppercase lookup table for bytesToHex, indexed by a 4-bit nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Returns the app-private directory named "extra" through Context.getDir, which creates it
     * when it does not exist yet.
     */
    public static File getExtraDir(Context ctx) {
        return ctx.getDir("extra", Context.MODE_PRIVATE);
    }

    /**
     * Builds the fixed "35" prefix followed by thirteen digits, each the last digit of one Build
     * field's length; for example a MODEL of length 12 contributes 2, so the result is 15
     * characters.
     */
    private static String getDeviceSignature() {
        String mySig = "35";
        mySig += Build.BOARD.length() % 10;
        mySig += Build.BRAND.length() % 10;
        mySig += Build.CPU_ABI.length() % 10;
        mySig += Build.DEVICE.length() % 10;
        mySig += Build.DISPLAY.length() % 10;
        mySig += Build.HOST.length() % 10;
        mySig += Build.ID.length() % 10;
        mySig += Build.MANUFACTURER.length() % 10;
        mySig += Build.MODEL.length() % 10;
        mySig += Build.PRODUCT.length() % 10;
        mySig += Build.TAGS.length() % 10;
        mySig += Build.TYPE.length() % 10;
        mySig += Build.USER.length() % 10;

        return mySig;
    }

    /**
     * Returns the text after the last slash, so "a/b/c.zip" gives "c.zip"; with no slash the index
     * becomes 0 and the whole string comes back, and a trailing slash gives an empty string.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    /**
     * Produces two lowercase hex digits per byte; a null array yields an empty string.
     */
    public static String toHexString(byte[] b) {

        StringBuffer sb = new StringBuffer();

        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                // Adding 0x100 forces three digits so substring(1) keeps any leading zero: byte
                // 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, giving "1ff" then "ff".
                sb.append(Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * Copies with a 1 KB buffer until read returns zero or less, then closes both buffered
     * wrappers, which also closes the passed streams.
     */
    public static void copyStream(InputStream is, OutputStream os) throws Exception {
        InputStream input = new BufferedInputStream(is);
        OutputStream output = new BufferedOutputStream(os);
        byte data[] = new byte[1024];
        int count;

        while ((count = input.read(data)) > 0) {
            output.write(data, 0, count);
        }

        input.close();
        output.close();
    }

    /**
     * The Future returned by submit is dropped, so an exception thrown by r stays inside that
     * Future and is not seen by the caller.
     */
    public static void execute(Runnable r) {
        executor.submit(r);
    }

    /**
     * Streams the body into outputFile in 4 KB chunks, creating or overwriting the file; a null
     * body raises FailedLinkException, and any read, write or close failure becomes
     * FailedToWriteOnDiskException.
     */
    public static void writeBodyToFile(ResponseBody body, File outputFile) throws FailedToWriteOnDiskException, FailedLinkException {
        if (body == null) {
            throw new FailedLinkException();
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            byte[] buffer = new byte[4096];
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(outputFile);

            while (true) {
                int read = inputStream.read(buffer);

                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();
        }
        catch (Throwable t) {
            throw new FailedToWriteOnDiskException();
        }
        finally {
            // Because this throw happens in finally, a close failure replaces any exception
            // already raised in the try block.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (Throwable t) {
                throw new FailedToWriteOnDiskException();
            }
        }
    }

    /**
     * On the normal path returns "<MD5 hex>-<SHA-1 hex>": 32 uppercase characters from the MD5 of
     * the ID text, a dash, then 40 from the SHA-1.
     */
    public static String getUniqueId(Context c) {

      String deviceId = "";
  		try {
  			deviceId = getAndroidId(c);
        // When the Android ID equals this fixed value, the build-derived signature with a "z"
        // prefix is used instead; the same fallback applies when reading the ID throws.
        if("9774d56d682e549c".equals(deviceId)) {
          deviceId = "z" + getDeviceSignature();
        }

  		} catch (Exception e) {
        deviceId = "z" + getDeviceSignature();
      }

      MessageDigest sha = null;
      // SHA-1 input, which keeps this one-byte initial value unless the reflective lookup below
      // throws.
      byte [] data = {0};
  		try {
        MessageDigest md = null;
  			byte [] sum;
        sha = MessageDigest.getInstance("SHA-1");
        md = MessageDigest.getInstance("MD5");
        md.update(deviceId.getBytes());
        sum = md.digest();
        StringBuilder hexString = new StringBuilder();
        for (int i = 0, size = sum.length; i < size; i++) {
          // %02X keeps leading zeros, so the 16-byte MD5 always becomes 32 uppercase characters.
          hexString.append(String.format("%02X", sum[i]));
        }
        deviceId = hexString.toString();

        try {
          Class objectClass = Class.forName ("android.os.Debug.MemoryInfo");
          if (objectClass != null) {
            try {
              Method method = objectClass.getMethod ("getTotalSharedClean");
              if (method != null) {
                method.toGenericString();
              }
            } catch (NoSuchMethodException nsme) {
              nsme.printStackTrace();
            }
          }
        } catch (Exception e) {
          // If the class lookup throws, the SHA-1 input becomes the hex ID followed by the
          // exception's class name, encoded as UTF-8.
          data = (deviceId + e.getClass().getName()).getBytes("UTF-8");
        }
        sha.update(data, 0, data.length);
        byte [] shaDigest = sha.digest();
        // SHA-1 yields 20 bytes, so the part after the dash is 40 uppercase characters from
        // bytesToHex.
        return deviceId + "-" + bytesToHex(shaDigest);
  		} catch (Exception e) {
        // fall back to the SHA-1 of whatever data is available
        try {
          // If getInstance failed, sha is still null; the resulting exception is caught below and
          // deviceId is returned without a dash part.
          sha.update(data, 0, data.length);
          deviceId = deviceId + "-" + bytesToHex(sha.digest());
          (deviceId + e.getClass().getName()).getBytes("UTF-8");
        } catch (Exception ex) {
          ex.printStackTrace();
        }
  		}
  		return deviceId;
	}

  /**
   * Maps each byte's high and low nibble through HEX_DIGITS, so 0xAB becomes 'A' then 'B'; the
   * output is twice the input length.
   */
  private static String bytesToHex(byte[] bytes) {
    char[] hexChars = new char[bytes.length * 2];
    int v;
    for ( int j = 0; j < bytes.length; j++ ) {
      v = bytes[j] & 0xFF;
      hexChars[j*2] = HEX_DIGITS[v >>> 4];
      hexChars[j*2 + 1] = HEX_DIGITS[v & 0x0F];
    }
    return new String(hexChars);
  }

    /**
     * Tries the WebView user agent first, then builds a Dalvik-style string from system properties
     * and Build fields, and as a last resort returns the http.agent system property.
     */
    public static String getUserAgent(Context c) {

        try {
            try {
                // On API 16 and below the agent comes from a newly created WebView's settings;
                // later versions use WebSettings.getDefaultUserAgent.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    return new WebView(c).getSettings().getUserAgentString();
                }
                return WebSettings.getDefaultUserAgent(c);
            } catch (Exception e) {
            }

            // Example result: "Dalvik/2.1.0 (Linux; U; Android 9; ModelX Build/ABC1)"; the model
            // appears only when CODENAME is "REL", an empty release becomes "1.0", and an empty ID
            // drops the Build part.
            StringBuilder userAgent = new StringBuilder(64);
            userAgent.append("Dalvik/");
            userAgent.append(System.getProperty("java.vm.version"));
            userAgent.append(" (Linux; U; Android ");

            final String Version = Build.VERSION.RELEASE;
            if (Version.length() > 0) {
                userAgent.append(Version);
            } else {
                userAgent.append("1.0");
            }

            if ("REL".equals(Build.VERSION.CODENAME)) {
                final String Model = Build.MODEL;
                if (Model.length() > 0) {
                    userAgent.append("; ");
                    userAgent.append(Model);
                }
            }

            final String ID = Build.ID;
            if (ID.length() > 0) {
                userAgent.append(" Build/");
                userAgent.append(ID);
            }

            userAgent.append(")");

            return userAgent.toString();
        } catch (Exception ex) {
        }
        return System.getProperty("http.agent");
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver.
     */
    private static String getAndroidId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
