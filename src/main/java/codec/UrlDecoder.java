package codec;

import android.net.Uri;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.AesUtil;

/**
 * Turns a stored channel address (PlayBean.urls entry) into a playable URL: an Xtream stream id
 * becomes the portal's live URL, the provider server's AES hex is decrypted, anything else is
 * already a URL.
 */
public class UrlDecoder {

    public String decode(String encoded) {
        if (encoded == null) {
            return "";
        }
        String text = encoded.trim();
        if (text.matches("\\d+")) {
            return MyApp.account.Url + "/live/" + Uri.encode(MyApp.account.username) + "/" + Uri.encode(MyApp.account.password) + "/" + text + ".ts";
        }
        // AES/CBC output is whole 16-byte blocks, i.e. a multiple of 32 hex digits.
        if (!text.isEmpty() && text.length() % 32 == 0 && text.matches("[0-9A-Fa-f]+")) {
            String url = AesUtil.decryptHex(text, "ZjH9oM72V2A4wApd", "7MjLPSGBpEjD2sUv");
            if (url != null) {
                return url;
            }
        }
        return text;
    }
}
