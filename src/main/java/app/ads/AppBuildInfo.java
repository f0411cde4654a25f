package app.ads;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.DeviceUtil;
import com.melneza.nbplayer.util.AndroidUtils;

public final class AppBuildInfo {
    public static boolean adLoading;
    public static boolean adShown;

    public static final String deviceId = DeviceUtil.getModel(MyApp.getInstance());
    public static final String deviceModel = DeviceUtil.getDeviceMac(MyApp.getInstance());
    public static final String deviceBrand = DeviceUtil.getDeviceId(MyApp.getInstance());
    public static final String appName = AndroidUtils.getAppName(MyApp.getInstance());
    public static final String packageName = MyApp.getInstance().getPackageName();
    public static final boolean isAlphaStreamLegacy = "Alpha Stream".equals(appName) && "com.example.legacy".equals(packageName);
    public static final boolean isAlphaStream = "Alpha Stream".equals(appName) && "com.example.main".equals(packageName);
    public static final boolean isGammaVision = "Gamma Vision".equals(appName) && "com.example.main".equals(packageName);
    public static final boolean isDeltaView = "Delta View".equals(appName) && "com.example.delta".equals(packageName);
    public static final boolean isEpsilonView = "Epsilon View".equals(appName) && "com.example.epsilon".equals(packageName);
    // Brands: appName is the manifest label, packageName this build's package.
    public static final boolean isNbPlayerIptv = "NB Player IPTV".equals(appName) && "com.melneza.nbplayer".equals(packageName);
    // The earlier NB Player IPTV build: same label, another package.
    public static final boolean isNbPlayerIptvLegacy = "NB Player IPTV".equals(appName) && !"com.melneza.nbplayer".equals(packageName);
    public static final boolean isXsatLive = "XSAT LIVE".equals(appName);
    public static final boolean isGhostLive = "Ghost Live".equals(appName);
    public static final boolean isXcast = "XCAST".equals(appName);
    // Groups: the Xtream (IPTV) builds and the provider-server (live) builds.
    public static final boolean isIptv = isNbPlayerIptv;
    public static final boolean isIptvLegacy = isNbPlayerIptvLegacy;
    public static final boolean isIptvFlavor = isIptv;
    public static final boolean isIptvLegacyFlavor = isIptvLegacy;
    public static final boolean isIptvTheme = isIptv;
    public static final boolean isLegacyIptvTheme = isIptvLegacy;
    public static final boolean isLiveFlavor = isXsatLive || isGhostLive || isXcast;
    // IPTV builds open history (and the kids lock) outside the channel panel; live builds search in it.
    public static final boolean externalHistory = isIptvFlavor;
    public static final boolean externalHistoryAlt = isIptvLegacyFlavor;
    public static final boolean searchMode = isLiveFlavor;
    // Gestures are live-build only (IPTV builds ignore them), so is their lock.
    public static final boolean screenLockEnabled = isLiveFlavor;
    public static final boolean isAltSkin = isXsatLive;
    // Layout variants no brand in this code is named for: off.
    public static final boolean isSideLayout = false;
    public static final boolean isLargeScreen = false;
    public static final boolean isLiteMode = false;
    public static final boolean enlargeTypeList = false;
    public static final boolean highlightSelectedParts = false;
    // Provider-server VOD type ids 38/39 instead of 1/2; not used by the Xtream builds.
    public static final boolean useAlternateVodTypes = false;
    public static Boolean cachedFlag = Boolean.FALSE;
    public static String cachedString = "";
}
