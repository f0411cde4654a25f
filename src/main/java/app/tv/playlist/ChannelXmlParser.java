/*
 * Streams channel-list XML through a pull parser into PlayBean objects, and separately pulls out
 * the list's version text. parseChannels carries running state across events: the current liveType
 * name, a group counter, the position within the group, and the channel under construction.
 * addressInfo tags add URLs to that channel, and it is appended to the result on its closing tag.
 * The internal and ipaddr tags set device system properties as a side effect. parseVersion scans
 * the whole document for newVersion.
 */
package app.tv.playlist;

import android.util.Log;
import android.util.Xml;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.DeviceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import logging.AppLog;

public class ChannelXmlParser {

    public static ArrayList<PlayBean> parseChannels(InputStream in) throws XmlPullParserException, IOException {
        ArrayList<PlayBean> channels = null;
        String add = "";
        int groupId = 0;
        // This is true after a liveType until the next channel, so back-to-back liveType tags
        // count as one group. For liveType A, liveType B, channel, groupId ends at 1, and the
        // channel gets typeSf 0 and titleType "B".
        boolean flag = false;
        int channelPos = 0;
        PlayBean channelTmp = null;
        // This default is written to persist.sys.internalIp unless an ipaddr tag appears earlier
        // in the document than the internal tag, so tag order matters.
        String internalIp = "203.0.113.10";

        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list exists from the first event, so a document with no channel tags
                    // returns an empty list.
                    channels = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("liveType")) {
                        add = parser.getAttributeValue(null, "name");
                        if (!flag)
                            groupId++;
                        flag = true;
                        channelPos = 0;
                    } else if (parser.getName().equals("channel")) {
                        channelTmp = new PlayBean();
                        channelTmp.titleType = add;
                        channelTmp.title = parser.getAttributeValue(null, "name");
                        channelTmp.logo = parser.getAttributeValue(null, "icon");
                        channelTmp.extra = parser.getAttributeValue(null, "epg");
                        String chid = parser.getAttributeValue(null, "id");
                        // Ids of 1000000 or more are cut to their last four digits and reparsed to
                        // drop leading zeros, so "1000123" becomes "0123" and then "123". Smaller
                        // ids are kept verbatim, so "0012" stays "0012".
                        if (Integer.parseInt(chid) >= 1000000) {
                            chid = "" + Integer.parseInt(chid.substring(chid.length() - 4, chid.length()));
                        }
                        channelTmp.id = chid;
                        channelTmp.urls = new ArrayList<>();
                        // typeSf is the zero-based group index. tvSf is the zero-based position
                        // within the group, and it restarts at each liveType.
                        channelTmp.typeSf = groupId - 1;
                        channelTmp.tvSf = channelPos;
                        channelPos++;
                        flag = false;
                    } else if (parser.getName().equals("addressInfo")) {
                        // nextText consumes through the matching end tag, so no END_TAG for
                        // addressInfo reaches the switch. The URL goes to whichever channel is
                        // currently open.
                        String st = parser.nextText();
                        channelTmp.urls.add(st);
                    } else if (parser.getName().equals("internal")) {
                        String st = parser.nextText();
                        // Only the exact text "true" sets the three properties, using internalIp
                        // as known at this point. Any other value is just logged.
                        if (st.equals("true")) {
                            DeviceUtil.setSystemProperty(MyApp.getInstance(), "persist.sys.internalIp", internalIp);
                            DeviceUtil.setSystemProperty(MyApp.getInstance(), "persist.sys.internalAuth", "yes");
                            DeviceUtil.setSystemProperty(MyApp.getInstance(), "persist.sys.zuboAuth", "yes");
                        }
                        Log.e("TVParser", "parse internal " + st);
                    } else if (parser.getName().equals("ipaddr")) {
                        internalIp = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A channel joins the list only on its closing tag, and clearing channelTmp
                    // stops later addressInfo tags from reaching it.
                    if (parser.getName().equals("channel")) {
                        channels.add(channelTmp);
                        channelTmp = null;
                    }
                    break;
            }
            eventType = parser.next();
        }

        return channels;
    }

    /**
     * Reads the text event right after each newVersion start tag. If there are several, the last
     * one wins. If there are none, "" is returned.
     */
    public static String parseVersion(InputStream in) throws XmlPullParserException, IOException {
        String versionCode = "";

        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("newVersion")) {
                        parser.next();
                        versionCode = parser.getText();
                        AppLog.info("getVersionCode ---" + versionCode);
                    }
                    break;
            }
            eventType = parser.next();
        }

        return versionCode;
    }
}
