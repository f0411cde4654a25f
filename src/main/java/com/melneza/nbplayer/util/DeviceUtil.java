/*
 * Builds device identifiers from system sources: sysfs MAC files, a serial-number file, Android
 * system properties read by reflection, and the ANDROID_ID secure setting as a fallback.
 * getDeviceId chooses a serial source by the model from getModel and hashes most results to 16 hex
 * digits. getDeviceMac tries the ethernet and wlan MAC files in a model-dependent order. Each path
 * ends in a fixed placeholder when nothing usable is found, and read errors are printed and
 * swallowed.
 */
package com.melneza.nbplayer.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceUtil {
    /**
     * Joins every line of the sysfs address file. Returns an empty string when the interface file
     * does not exist or reading fails.
     */
    public static String readEthernetMac() {
        StringBuilder readBuilder = new StringBuilder();
        File file = new File("/sys/class/net/eth0/address");
        if (file.exists()) {
            try {
                InputStream fileStream = new FileInputStream(file);
                InputStreamReader streamReader = new InputStreamReader(fileStream);
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    readBuilder.append(str);
                }
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return readBuilder.toString();
    }

    public static String getModel(Context context) {
        String model;
        try {
            // Order of sources: a vendor property, then the system model property with spaces
            // removed, then Build.ID. An empty or "none" value moves on to the next source; the
            // fixed string is the last resort and is also used if anything throws.
            model = getSystemProperty(context, "ro.model.me");
            if (TextUtils.isEmpty(model)) {
                model = getSystemProperty(context, "ro.product.system.model");
                if(!TextUtils.isEmpty(model)){
                    // Spaces are removed only for this source, so the model names compared in
                    // getDeviceId must match without spaces.
                    model = model.replace(" ", "");
                }
            }
            if(TextUtils.isEmpty(model) || "none".equals(model)){
                model = Build.ID;
            }
            if (TextUtils.isEmpty(model) || "none".equals(model)) {
                model = "CHPDL";
            }
        } catch (Exception e) {
            model = "CHPDL";
        }
        return model;
    }

    public static String getDeviceId(Context context) {
        String serialno = "";
        String model = getModel(context);
        // These listed models read the serial from a file and keep only its digits, so "SN 12-34a"
        // becomes "1234".
        if ("XPLUS".equals(model) || "XSTICK".equals(model) || "Versiontec".equals(model) || "T-stick".equals(model)) {
            serialno = readSerialNumber();
            if (serialno != null) {
                serialno = serialno.trim().replace(" ", "");
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(serialno);
                serialno = m.replaceAll("");
            }
            if (TextUtils.isEmpty(serialno)) {
                serialno = "";
            }
        }else if("XPRO".equals(model)) {
            //针对X-PRO
            try {
                // This model reads ro.serialno by reflection on the static get; a failure leaves
                // serialno as the empty string.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serialno = (String) (get.invoke(c, "ro.serialno"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
                serialno = getSystemProperty(context, "ro.serialno");
                // Other models return a non-empty property other than "unknown" immediately and
                // raw, skipping the hashing and colon removal below.
                if (!serialno.equals("") && !serialno.equals("unknown")) {
                    return serialno;
                }
            } catch (Exception e) {
                serialno = "";
            }
            if (TextUtils.isEmpty(serialno)) {
                serialno = "";
            }
        }
        // A value starting with 020000 counts as unusable and is replaced by ANDROID_ID;
        // getDeviceMac rejects the same prefix.
        if (TextUtils.isEmpty(serialno) || serialno.startsWith("020000")) {
            serialno = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        if (TextUtils.isEmpty(serialno)) {
            serialno = "020000000000";
        }else {
            // Takes a name-based (MD5) UUID of the value's default-charset bytes, removes the
            // dashes and keeps the first 16 hex digits, so input of any length maps to 16
            // characters.
            serialno = UUID.nameUUIDFromBytes(serialno.getBytes()).toString().replaceAll("-", "");
            serialno = serialno.substring(0, 16);
        }
        // Hashed output contains no colons, so this only affects the placeholder branch.
        serialno = serialno.replaceAll(":", "");
        return  serialno;
    }

    /**
     * Reflection into the hidden SystemProperties.get(String). Any failure is printed and leaves
     * the empty string, so a caller cannot tell a missing property from an error.
     */
    public static String getSystemProperty(Context context, String key) {
        String value = "";
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = {key};
            value = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            iAE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same reflection for set(String, String); the returned value is discarded and failures are
     * only printed.
     */
    public static void setSystemProperty(Context context, String key, String name) {
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            final Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            final Class[] paramTypes = {String.class, String.class};
            final Method set = SystemProperties.getMethod("set", paramTypes);
            //参数
            Object[] params = {key, name};
            String value = (String) set.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            iAE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceMac(Context context) {
        String macSrc = "";
        try {
            // One model reads wlan first, and every other device starts with ethernet; the other
            // interface is the second try.
            boolean isX96Mini = "x96mini".equalsIgnoreCase(android.os.Build.MODEL);
            if (isX96Mini) {
                macSrc = readWlanMac();
            } else {
                macSrc = readEthernetMac();
            }
            // Removing the colons turns a value like 02:00:00:... into 020000..., so the prefix
            // check below can match it.
            macSrc = macSrc.replaceAll(":", "");

            if (TextUtils.isEmpty(macSrc) || macSrc.startsWith("020000")) {
                if (TextUtils.isEmpty(macSrc) || macSrc.startsWith("020000")) {
                    if (isX96Mini) {
                        macSrc = readEthernetMac();
                    } else {
                        macSrc = readWlanMac();
                    }
                    macSrc = macSrc.replaceAll(":", "");
                }
            }

            // When both interfaces fail, ANDROID_ID is returned unhashed; the fixed placeholder is
            // used only if that is empty too, or if anything throws.
            if (TextUtils.isEmpty(macSrc) || macSrc.startsWith("020000")) {
                macSrc = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(macSrc)) {
                macSrc = "020000000000";
            }
            macSrc = macSrc.replaceAll(":", "");
        } catch (Exception e) {
            e.printStackTrace();
            macSrc = "020000000000";
        }

        return macSrc;
    }

    /**
     * The wlan0 counterpart of readEthernetMac, read the same way.
     */
    public static String readWlanMac() {
        StringBuilder readBuilder = new StringBuilder();
        File file = new File("/sys/class/net/wlan0/address");
        if (file.exists()) {
            try {
                InputStream fileStream = new FileInputStream(file);
                InputStreamReader streamReader = new InputStreamReader(fileStream);
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    readBuilder.append(str);
                }
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return readBuilder.toString();
    }

    /**
     * Returns only the first line, or null for an empty file; getDeviceId checks for null before
     * trimming.
     */
    public static String readSerialNumber() {
        File file = new File("/data/misc/sn");
        if (!file.exists()) {
            return "";
        }
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line = br.readLine();
            br.close();
            return line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
