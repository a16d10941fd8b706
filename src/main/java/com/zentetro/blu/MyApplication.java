package com.zentetro.blu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.remote.DialogDismissListener;
import app.remote.HostMatchVerifier;

import com.zentetro.blu.activity.MainActivity;
import com.zentetro.blu.activity.SplashActivity;
import com.zentetro.blu.dto.EConfigType;
import com.zentetro.blu.dto.ServerConfig;
import com.zentetro.blu.dto.V2rayConfig;
import com.zentetro.blu.service.VpnService;
import com.zentetro.blu.util.AES;
import com.zentetro.blu.util.AngConfigManager;
import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication {

    public static native String c(Context context);

    public static native String c2(Context context);

    public static native String lk(Context context);

    public static native String lk2(Context context);

    public static native String sh(Context context, String str, String str2);

    public static native String vpn_history(Context context, String str, String[] strArr);

    public static native String convert_int(int value);

    public static final String encodedText = StringDecoder.decode(9146994801995797808L);

    public static final String[] languageCodes;

    static {
        StringDecoder.decode(9146994784815928624L);
        languageCodes = new String[]{
                StringDecoder.decode(9146994750456190256L)
        };
        System.loadLibrary(StringDecoder.decode(9146994737571288368L));
    }

    public static Context appContext;
    public static SharedPreferences prefs;

    public static SplashActivity splashActivity = null;
    public static MainActivity mainActivity = null;

    public static JSONObject settings = null;

    public static String edit(String bx_name) {
        if (bx_name.indexOf(appContext.getPackageName()) < 0) {
            return StringDecoder.decode(9146996086191019312L);
        }
        if (bx_name.lastIndexOf(StringDecoder.decode(9146996124845724976L)) < 0) {
            return StringDecoder.decode(9146996107665855792L);
        }
        return bx_name.substring(bx_name.lastIndexOf(StringDecoder.decode(9146996116255790384L)) + 1).trim();
    }

    public static String encryptValue(String v) {
        try {
            return swapCase(Base64.encodeToString(v.getBytes(StringDecoder.decode(9146998542912312624L)), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return StringDecoder.decode(9146998517142508848L);
        }
    }

    public static String decodeValue(String v) {
        byte[] data = Base64.decode(swapCase(v), Base64.DEFAULT);
        try {
            return new String(data, StringDecoder.decode(9146998572977083696L));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return StringDecoder.decode(9146998547207279920L);
        }
    }

    public static void putBooleanSetting(String key, boolean value) {
        SharedPreferences.Editor sp = prefs.edit();
        sp.putString(key, MyApplication.encryptValue(String.valueOf(value)));
        sp.commit();
    }

    public static void putIntSetting(int value, String key) {
        SharedPreferences.Editor sp = prefs.edit();
        sp.putString(key, MyApplication.encryptValue(String.valueOf(value)));
        sp.commit();
    }

    public static void putEncodedString(String key, String str) {
        SharedPreferences.Editor sp = prefs.edit();
        sp.putString(key, MyApplication.encryptValue(str));
        sp.commit();
    }

    public static boolean getBooleanSetting(String key, boolean def) {
        return Boolean.parseBoolean(MyApplication.decodeValue(prefs.getString(key, MyApplication.encryptValue(String.valueOf(def)))));
    }

    public static String getStringSetting(String key, String def) {
        return MyApplication.decodeValue(prefs.getString(key, MyApplication.encryptValue(def)));
    }

    public static void openPlayStore(SplashActivity activity, String id) {
        try {
            Intent i = new Intent(StringDecoder.decode(9146996558637421872L), Uri.parse(id));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setPackage(StringDecoder.decode(9146996442673304880L));
            activity.startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openBrowser(AppCompatActivity activity, String url) {
        try {
            Intent i = new Intent(StringDecoder.decode(9146996674601538864L), Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String pickRandom(JSONArray array) {
        if (array != null && array.length() != 0) {
            try {
                Random rnd = new Random();
                int n = array.length();
                return array.getString(rnd.nextInt(n));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(9146998697531135280L);
    }


    public static String swapCase(String s) {
        StringBuilder strB = new StringBuilder(s.length());

        for (char c : s.toCharArray()) {
            strB.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : (Character.isLowerCase(c)) ? Character.toUpperCase(c) : c);
        }
        return strB.toString();
    }

    public static void startVpnIfEnabled() {
        try {
            if (MyApplication.getSettings().getInt(StringDecoder.decode(9146995626629518640L)) == 1 && MyApplication.getSettings().getInt(StringDecoder.decode(9146995600859714864L)) == 1) {
                if (!VpnService.isActivated())
                    MyApplication.appContext.startService(new Intent(MyApplication.appContext, VpnService.class).setAction(StringDecoder.decode(9146995557910041904L)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void stopVpnIfActive() {
        try {
            if (MyApplication.getSettings().getInt(StringDecoder.decode(9146995772658406704L)) == 1 && MyApplication.getSettings().getInt(StringDecoder.decode(9146995746888602928L)) == 1) {
                if (VpnService.isActivated()) {
                    MyApplication.appContext.startService(new Intent(MyApplication.appContext, VpnService.class).setAction(StringDecoder.decode(9146995703938929968L)));
                    MyApplication.appContext.stopService(new Intent(MyApplication.appContext, VpnService.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showAlertDialog(Activity activity) {
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle(StringDecoder.decode(9146996309529318704L)).
                        setPositiveButton(StringDecoder.decode(9146996236514874672L), new DialogDismissListener())
                .create();

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        alertDialog.setView(layoutInflater.inflate(R.layout.dialog_notice, null));
        alertDialog.setCancelable(false);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

        TextView noticeText = alertDialog.findViewById(R.id.cpy_desc);
        try {
            noticeText.setText(MyApplication.getLocalizedString(R.string.notice_prefix) + getSettings().getString(StringDecoder.decode(9146996159205463344L)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static String getLocalizedString(int id) {
        int i = MyApplication.getIntSetting(0, StringDecoder.decode(9146996335299122480L));
        String language = MyApplication.languageCodes[i];
        if (language.equals(StringDecoder.decode(9146996313824286000L))) {
            return appContext.getString(id);
        }
        Configuration conf = new Configuration(appContext.getResources().getConfiguration());
        conf.locale = new Locale(language);
        return appContext.createConfigurationContext(conf).getResources().getString(id);
    }

    public static void applyLocale(Activity activity) {

        int i = getIntSetting(0, StringDecoder.decode(9146996356773958960L));
        String language = MyApplication.languageCodes[i];
        Configuration conf = new Configuration(activity.getResources().getConfiguration());
        conf.locale = new Locale(language);
        activity.getResources().updateConfiguration(conf, activity.getResources().getDisplayMetrics());
    }

    public static String[] loadStringArray() {
        String[] content = null;
        try {
            JSONArray array = new JSONArray(MyApplication.getStringSetting(StringDecoder.decode(9146996064716182832L), convert_int(942)));
            content = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                String url = array.getString(i);
                if (url != null) {
                    content[i] = url;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    public static int getIntSetting(int defaultValue, String key) {
        return Integer.parseInt(MyApplication.decodeValue(prefs.getString(key, MyApplication.encryptValue(String.valueOf(defaultValue)))));
    }

    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(StringDecoder.decode(9146996734731081008L));
            return tel.getSimOperatorName();
        } catch (Exception e) {
            return StringDecoder.decode(9146996708961277232L);

        }
    }

    public static String getSimCountry() {
        try {
            TelephonyManager tel = (TelephonyManager) appContext.getSystemService(StringDecoder.decode(9146996704666309936L));
            return tel.getSimCountryIso();
        } catch (Exception e) {
            return StringDecoder.decode(9146996678896506160L);

        }
    }

    public static JSONObject getSettings() {

        if (settings == null) {
            try {
                settings = new JSONObject(getStringSetting(StringDecoder.decode(9146995953047033136L), StringDecoder.decode(9146995914392327472L)));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (settings == null) {
            Intent intent = new Intent(appContext, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.appContext.startActivity(intent);
            Runtime.getRuntime().exit(0);
        }


        return settings;
    }

    public static HostMatchVerifier createHostVerifier(String host) {
        String replaced = host.replace(StringDecoder.decode(9146995995996706096L), StringDecoder.decode(9146995957342000432L));
        return new HostMatchVerifier(replaced);
    }

    public static AlertDialog alertDialog;

    public static ServerConfig parseServerConfig(String cfg) {
        ServerConfig config;
        if (cfg.trim().startsWith(StringDecoder.decode(9146995910097360176L))) {
            config = new ServerConfig(3, EConfigType.CUSTOM, StringDecoder.decode(9146995901507425584L), System.currentTimeMillis(), String.valueOf(System.currentTimeMillis()), null, new Gson().fromJson(cfg, V2rayConfig.class));
        } else {
            config = AngConfigManager.INSTANCE.importConfig(cfg);
        }
        return config;
    }

    public static Intent createIntentFromJson(JSONObject object) {

        Intent intent = null;
        try {
            String type = object.getString(StringDecoder.decode(9146997151342908720L));
            if (type.trim().equals(StringDecoder.decode(9146997129868072240L))) {
                intent = new Intent(appContext, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(StringDecoder.decode(9146997125573104944L));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String uri = object.getString(StringDecoder.decode(9146997009608987952L));
                intent.setData(Uri.parse(uri));
                String target = object.getString(StringDecoder.decode(9146996988134151472L));
                if (!target.trim().equals(StringDecoder.decode(9146996953774413104L))) {
                    if (object.getBoolean(StringDecoder.decode(9146996949479445808L))) {
                        String packageName = object.getString(StringDecoder.decode(9146996846400230704L));
                        try {
                            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(packageName, 0);
                            if (!info.enabled) {
                                return intent;
                            }
                            packageName = object.getString(StringDecoder.decode(9146996812040492336L));
                            intent.setPackage(packageName);

                        } catch (PackageManager.NameNotFoundException ignored) {
                            return intent;
                        }
                    } else {
                        String packageName = object.getString(StringDecoder.decode(9146996777680753968L));
                        intent.setPackage(packageName);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;

    }

    public static String getSignatureHash() {
        try {
            Signature signature = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0];
            return signatureToSha(signature).toUpperCase();
        } catch (Exception e) {
            return StringDecoder.decode(9146998693236167984L);
        }
    }

    public static String buildUniqueUrl(String url) {
        if (!url.contains(StringDecoder.decode(9146998658876429616L))) {
            return new StringBuilder(url).append(StringDecoder.decode(9146998650286495024L)).append(UUID.randomUUID().toString()).toString();
        }
        return new StringBuilder(url).append(StringDecoder.decode(9146998611631789360L)).append(UUID.randomUUID().toString()).toString();
    }

    public static String getSignatureHashUpper() {
        try {
            Signature signature = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0];
            return signatureToSha(signature).toUpperCase();
        } catch (Exception e) {
            return StringDecoder.decode(9146997155637876016L);
        }
    }

    public static String signatureToSha(Signature signature) {
        byte[] cert = signature.toByteArray();
        byte[] publicKey = cert;
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(9146998688941200688L));
            md.reset();
            md.update(publicKey);
            byte[] byteData = md.digest();
            for (int i = 0; i < byteData.length; i++) {
                String hex = Integer.toHexString(0xff & byteData[i]);
                if (hex.length() == 1) {
                    hexString.append(StringDecoder.decode(9146998667466364208L));
                    hexString.append(Integer.toHexString(0xFF & byteData[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & byteData[i]));
                }
            }

        } catch (NoSuchAlgorithmException e) {
        }

        return hexString.toString();
    }

    // The fetched config is encrypted with the app's own text as password.
    public static String decodeConfig(String fetchedText) throws Exception {
        return AES.decrypt(fetchedText, encodedText);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + ' ' + Build.BRAND + ' ' + Build.MODEL + ' ' + Build.PRODUCT + ' ' + Build.HARDWARE + ' ' + Build.FINGERPRINT + ' ' + getSimOperator(context);
    }

    public static String getInstallerPackage() {
        String installerPackageName = StringDecoder.decode(9146996008881607984L);
        try {

            if (Build.VERSION.SDK_INT >= 30) {
                installerPackageName = appContext.getPackageManager().getInstallSourceInfo(MyApplication.appContext.getPackageName()).getInstallingPackageName();
            } else {
                installerPackageName = appContext.getPackageManager()
                        .getInstallerPackageName(appContext.getPackageName());
            }
        } catch (Exception e) {
            ;
        }
        if (installerPackageName == null) {
            installerPackageName = StringDecoder.decode(9146996004586640688L);
        }

        return installerPackageName;

    }

    public static File new_file(String path) {
        return new File(path);
    }

    public static String get_data(String o) {
        try {
            SecretKeySpec key = new SecretKeySpec(convert_int(564).getBytes(), convert_int(994));
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(convert_int(872), Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance(convert_int(822));
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            o = Base64.encodeToString(cipher.doFinal(o.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            o = StringDecoder.decode(9146996000291673392L);
        }
        return o;
    }
}
