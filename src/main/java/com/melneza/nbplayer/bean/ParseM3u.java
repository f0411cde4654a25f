/*
 * Reads an M3U playlist file on a worker thread and turns each #EXTINF entry into a PlayBean,
 * sorted into buckets by its group-title. The constructor checks the path and the file on the
 * calling thread and reports those failures to the callback at once. Reading, parsing and
 * flattening all run later on a pool thread. The buckets live in a HashMap and are then flattened
 * into one list, where each bean gets a group index, a position within its group and a running id.
 * That list goes to UpDateBase, or Fail is called if no entry survived.
 */
package com.melneza.nbplayer.bean;

import android.text.TextUtils;

import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.FileUtils;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseM3u extends BaseParse {

    /**
     * Parsing starts as soon as the object is built, so constructing it is enough to trigger the
     * callbacks. Only a null path or a missing file fail synchronously, before any thread work.
     */
    public ParseM3u(String path, CallBack cb) {
        super(cb);
        if (path == null) {
            _cb.Fail("path is null");
            return;
        }
        File f = new File(path);
        if (!f.exists()) {
            _cb.Fail("file not exists");
            return;
        }
        ThreadPoolUtil.getInstance().execute(() -> {
            String data = "";
            try {
                data = FileUtils.readFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(data)) {
                _cb.Fail("file is null");
                return;
            }
            // ApplyNewList is signalled only once the file has yielded text, and before any entry
            // is parsed.
            _cb.ApplyNewList();
            String[] lines = data.split("#EXTINF");
            HashMap<String, List<PlayBean>> hash = new HashMap<>();
            List<PlayBean> data_list = null;
            // group of the previous entry; the list is only looked up again when it changes
            String lastGroup = "";
            // lines[0] is the playlist header, every further part is one channel entry
            for (int i = 1; i < lines.length; i++) {
                PlayBean bean_ = new PlayBean();
                String s = lines[i];
                // line_[0] is the attribute line that follows the tag and line_[1] is the URL. An
                // entry with no second line keeps url empty and is skipped further down.
                String[] line_ = s.split("\n");
                String url = "";
                if (line_.length > 1) {
                    url = line_[1].trim();
                }
                String tg = "group-title=\"(.*)\",";
                Pattern compile_tg = Pattern.compile(tg);
                final Matcher matcher_tg = compile_tg.matcher(s);
                String title_tg = "";
                if (matcher_tg.find()) {
                    title_tg = matcher_tg.group(1);
                    if (data_list == null || !lastGroup.equals(title_tg)) {
                        data_list = hash.get(title_tg);
                        if (data_list == null) {
                            data_list = new ArrayList<>();
                            hash.put(title_tg, data_list);
                        }
                        lastGroup = title_tg;
                    }
                } else {
                    title_tg = "ALL";
                    data_list = hash.get("All");
                    if (data_list == null) {
                        data_list = new ArrayList<>();
                        hash.put("All", data_list);
                    }
                    lastGroup = "All";
                }
                String t1 = "tvg-name=\"(.*)\" tvg-logo";

                Pattern compile = Pattern.compile(t1);
                final Matcher matcher = compile.matcher(s);
                String title = "";
                if (matcher.find()) {
                    title = matcher.group(1);
                }
                // Title fallbacks are tried in order: the tvg-name attribute, then a quoted name
                // that follows a comma at the end of a line, then the text after the first comma
                // of the attribute line.
                if (TextUtils.isEmpty(title)) {
                    String t2 = ",\"(.*)\" \n";
                    Pattern compile2 = Pattern.compile(t2);
                    final Matcher matcher1 = compile2.matcher(s);
                    if (matcher1.find()) {
                        title = matcher1.group(1);
                    }
                }
                if (TextUtils.isEmpty(title)) {
                    // For the attribute line ":-1,News" the split gives [":-1", "News"], so title
                    // becomes "News". Only the field between the first and second comma is kept.
                    String[] s1 = s.split("\n", 2)[0].split(",");
                    if (s1.length > 1) {
                        title = s1[1];
                    }
                }
                String logo = "";
                String logo_url = "tvg-logo=\"(.*)\" group-title";
                Pattern compile_url = Pattern.compile(logo_url);
                final Matcher matcher_url = compile_url.matcher(s);
                if (matcher_url.find()) {
                    logo = matcher_url.group(1);
                }
                // The bean is filled and added only after both checks pass. Its group list was
                // already created above, so a group whose entries are all skipped stays in the map
                // as an empty list.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                    continue;
                }
                bean_.title = title;
                ArrayList<String> u = new ArrayList<>();
                u.add(url);
                bean_.urls = u;
                bean_.logo = logo;
                bean_.titleType = title_tg;
                data_list.add(bean_);
            }

            // HashMap iteration does not follow file order, so the group index g and the running
            // id follow the map's own ordering.
            ArrayList<PlayBean> playBeans = new ArrayList<>();
            Iterator<Map.Entry<String, List<PlayBean>>> iterator = hash.entrySet().iterator();
            int g = -1;
            int index = 0;
            while (iterator.hasNext()) {
                List<PlayBean> next = iterator.next().getValue();
                // Empty groups still advance g, leaving gaps in the values written to typeSf.
                g++;
                int c = -1;
                // Groups of 2 and 1 entries give tvSf = 0,1,0 and id = "1","2","3". The counter c
                // restarts for each group, but index never does.
                for (int i = 0; i < next.size(); i++) {
                    c++;
                    index++;
                    PlayBean playBean = next.get(i);
                    playBean.typeSf = g;
                    playBean.tvSf = c;
                    playBean.id = index + "";
                    playBeans.add(playBean);
                }
            }
            // UpDateBase belongs to the base class; it receives the flattened list together with
            // the string "1".
            if (playBeans.size() > 0) {
                UpDateBase(playBeans, "1");
            } else {
                _cb.Fail("data error");
            }
        });
    }
}
