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
    public static Boolean cachedFlag = Boolean.FALSE;
    public static String cachedString = "";
}
