package app.ads;

import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * 播放记录的 TypeToken
 */
public class PlayRecordTypeToken extends TypeToken<TreeMap<Integer, TreeMap<Integer, Integer>>> {}
