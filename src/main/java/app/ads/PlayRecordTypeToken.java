package app.ads;

import json.JsonTypeToken;

import java.util.TreeMap;

/**
 * 播放记录的 TypeToken
 */
public class PlayRecordTypeToken extends JsonTypeToken<TreeMap<Integer, TreeMap<Integer, Integer>>> {}
