/*
 * Holds the JSON response for a series: an "info" block describing the show, a "seasons" array
 * with one entry per season, and the _$Bean shape for a single episode with its own info, video
 * and audio metadata. Gson binds each field by its exact @SerializedName key. No field here has an
 * initializer, so every missing key leaves its field null. seriesBeanList carries no annotation
 * and is not derived from "seasons" or from any other annotated key. No method here validates or
 * converts values after parsing.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class series_info_xc_bean {

    /**
     * Null when "info" is absent. It refers to the series-level InfoBean, not the episode-level
     * _$Bean.InfoBean of the same simple name.
     */
    @SerializedName("info")
    public InfoBean info;
    /**
     * Gson builds an ArrayList of SeasonsBean in array order. An empty JSON array gives an empty
     * list, while a missing key gives null.
     */
    @SerializedName("seasons")
    public List<SeasonsBean> seasons;
    public List<_$Bean> seriesBeanList;


    /**
     * The show-level block. coverBig and backdropPath have no defaults here, so each is null when
     * its key is absent.
     */
    public static class InfoBean {

        @SerializedName("name")
        public String name;
        @SerializedName("cover")
        public String cover;
        @SerializedName("plot")
        public String plot;
        @SerializedName("cast")
        public String cast;
        @SerializedName("director")
        public String director;
        @SerializedName("genre")
        public String genre;
        /**
         * The key is spelled "releaseDate" with a capital D, while the episode block below reads
         * "releasedate". Gson matches keys case-sensitively, so each field picks up only its exact
         * spelling.
         */
        @SerializedName("releaseDate")
        public String releaseDate;
        @SerializedName("cover_big")
        public String coverBig;
        /**
         * A missing "backdrop_path" leaves null rather than an empty list, so iteration needs a
         * null check.
         */
        @SerializedName("backdrop_path")
        public List<String> backdropPath;
        @SerializedName("category_id")
        public String categoryId;
        /**
         * Stays a String even when the JSON carries a number; Gson's string adapter turns 3600
         * into "3600".
         */
        @SerializedName("duration")
        public String duration;

    }

    /**
     * One season entry. episodeCount, id and seasonNumber are boxed, so a missing key yields null,
     * and unboxing it throws NullPointerException.
     */
    public static class SeasonsBean {

        @SerializedName("air_date")
        public String airDate;
        @SerializedName("episode_count")
        public Integer episodeCount;
        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("overview")
        public String overview;
        /**
         * To match this against an episode's season field, compare the two Integers with equals
         * rather than ==. Outside the cached range -128..127, two Integer 200 values may be
         * distinct objects, so == can report them unequal.
         */
        @SerializedName("season_number")
        public Integer seasonNumber;
        @SerializedName("cover")
        public String cover;
        @SerializedName("cover_big")
        public String coverBig;
    }

    /**
     * One episode entry: its id is a String while season and episodeNum are Integers. Inside this
     * class the simple name InfoBean resolves to the nested _$Bean.InfoBean, which shadows the
     * series-level InfoBean.
     */
    public static class _$Bean {
        @SerializedName("id")
        public String id;
        @SerializedName("episode_num")
        public Integer episodeNum;
        @SerializedName("title")
        public String title;
        @SerializedName("container_extension")
        public String containerExtension;
        /**
         * Typed as _$Bean.InfoBean, because the member type declared below shadows the outer
         * InfoBean within this class.
         */
        @SerializedName("info")
        public InfoBean info;
        @SerializedName("custom_sid")
        public String customSid;
        @SerializedName("added")
        public String added;
        /**
         * Null when "season" is missing. Gson's Integer adapter still accepts a quoted whole
         * number such as "2", but "2.5" makes parsing fail with JsonSyntaxException.
         */
        @SerializedName("season")
        public Integer season;
        @SerializedName("direct_source")
        public String directSource;

        /**
         * Episode-level detail. Its video and audio fields refer to the VideoBean and AudioBean
         * nested here.
         */
        public static class InfoBean {

            /**
             * durationSecs and duration come from separate keys and are not derived from each
             * other, so a response can give 2700 in "duration_secs" and still leave duration null.
             */
            @SerializedName("duration_secs")
            public Integer durationSecs;
            @SerializedName("duration")
            public String duration;
            @SerializedName("name")
            public String name;
            @SerializedName("releasedate")
            public String releasedate;
            /**
             * Double accepts both whole and fractional JSON numbers, e.g. 7 reads as 7.0 and 7.4
             * as 7.4.
             */
            @SerializedName("rating")
            public Double rating;
            @SerializedName("video")
            public VideoBean video;
            @SerializedName("audio")
            public AudioBean audio;
            /**
             * "bitrate" is an Integer here while the nested streams keep "bit_rate" as a String. A
             * fractional or over-range value fails parsing here, whereas the stream strings accept
             * any number as text.
             */
            @SerializedName("bitrate")
            public Integer bitrate;
            @SerializedName("plot")
            public String plot;
            @SerializedName("movie_image")
            public String movieImage;

            /**
             * Has the same layout as the movie bean's video stream but is a distinct class, so
             * values move between the two only by copying field by field.
             */
            public static class VideoBean {

                @SerializedName("index")
                public Integer index;
                @SerializedName("width")
                public Integer width;
                @SerializedName("height")
                public Integer height;
                @SerializedName("codec_name")
                public String codecName;
                @SerializedName("codec_long_name")
                public String codecLongName;
                @SerializedName("profile")
                public String profile;
                @SerializedName("codec_type")
                public String codecType;
                @SerializedName("codec_time_base")
                public String codecTimeBase;
                @SerializedName("codec_tag_string")
                public String codecTagString;
                @SerializedName("codec_tag")
                public String codecTag;

                @SerializedName("coded_width")
                public Integer codedWidth;
                @SerializedName("coded_height")
                public Integer codedHeight;
                @SerializedName("has_b_frames")
                public Integer hasBFrames;
                @SerializedName("sample_aspect_ratio")
                public String sampleAspectRatio;
                @SerializedName("display_aspect_ratio")
                public String displayAspectRatio;
                @SerializedName("pix_fmt")
                public String pixFmt;
                @SerializedName("level")
                public Integer level;
                @SerializedName("chroma_location")
                public String chromaLocation;
                @SerializedName("refs")
                public Integer refs;
                @SerializedName("is_avc")
                public String isAvc;
                @SerializedName("nal_length_size")
                public String nalLengthSize;
                @SerializedName("r_frame_rate")
                public String rFrameRate;
                @SerializedName("avg_frame_rate")
                public String avgFrameRate;
                @SerializedName("time_base")
                public String timeBase;
                @SerializedName("start_pts")
                public Integer startPts;
                @SerializedName("start_time")
                public String startTime;
                @SerializedName("duration_ts")
                public Integer durationTs;
                @SerializedName("bit_rate")
                public String bitRate;
                @SerializedName("bits_per_raw_sample")
                public String bitsPerRawSample;
                @SerializedName("nb_frames")
                public String nbFrames;
                /**
                 * The DispositionBean declared inside this VideoBean; the one inside AudioBean
                 * below is a different type with the same fields.
                 */
                @SerializedName("disposition")
                public DispositionBean disposition;
                @SerializedName("tags")
                public TagsBean tags;
                @SerializedName("color_space")
                public String colorSpace;
                @SerializedName("color_transfer")
                public String colorTransfer;
                @SerializedName("color_primaries")
                public String colorPrimaries;
                @SerializedName("color_range")
                public String colorRange;
                @SerializedName("duration")
                public String duration;
                public static class DispositionBean {

                    /**
                     * "default" is a Java keyword, so the annotation maps that key onto defaultX.
                     */
                    @SerializedName("default")
                    public Integer defaultX;
                    @SerializedName("dub")
                    public Integer dub;
                    @SerializedName("original")
                    public Integer original;
                    @SerializedName("comment")
                    public Integer comment;
                    @SerializedName("lyrics")
                    public Integer lyrics;
                    @SerializedName("karaoke")
                    public Integer karaoke;
                    @SerializedName("forced")
                    public Integer forced;
                    @SerializedName("hearing_impaired")
                    public Integer hearingImpaired;
                    @SerializedName("visual_impaired")
                    public Integer visualImpaired;
                    @SerializedName("clean_effects")
                    public Integer cleanEffects;
                    @SerializedName("attached_pic")
                    public Integer attachedPic;
                    @SerializedName("timed_thumbnails")
                    public Integer timedThumbnails;
                }

                /**
                 * Only "handler_name" and "language" are bound here, with no creation_time field,
                 * so Gson skips that key and any other if sent.
                 */
                public static class TagsBean {

                    @SerializedName("handler_name")
                    public String handlerName;
                    @SerializedName("language")
                    public String language;
                }
            }

            /**
             * Audio counterpart of VideoBean. channels and index are boxed Integers, null when
             * missing.
             */
            public static class AudioBean {

                @SerializedName("codec_name")
                public String codecName;
                @SerializedName("channels")
                public Integer channels;
                @SerializedName("codec_long_name")
                public String codecLongName;
                @SerializedName("codec_type")
                public String codecType;
                @SerializedName("codec_time_base")
                public String codecTimeBase;
                @SerializedName("codec_tag_string")
                public String codecTagString;
                @SerializedName("codec_tag")
                public String codecTag;
                @SerializedName("sample_fmt")
                public String sampleFmt;
                /**
                 * A JSON number such as 44100 is stored as "44100", so arithmetic needs a parse
                 * first, and that parse throws NumberFormatException on a null or non-numeric
                 * value.
                 */
                @SerializedName("sample_rate")
                public String sampleRate;

                @SerializedName("channel_layout")
                public String channelLayout;
                @SerializedName("bits_per_sample")
                public Integer bitsPerSample;
                @SerializedName("r_frame_rate")
                public String rFrameRate;
                @SerializedName("avg_frame_rate")
                public String avgFrameRate;
                @SerializedName("time_base")
                public String timeBase;
                @SerializedName("start_pts")
                public Integer startPts;
                @SerializedName("start_time")
                public String startTime;
                @SerializedName("duration_ts")
                public Integer durationTs;
                @SerializedName("bit_rate")
                public String bitRate;
                @SerializedName("max_bit_rate")
                public String maxBitRate;
                @SerializedName("nb_frames")
                public String nbFrames;
                @SerializedName("disposition")
                public DispositionBean disposition;
                @SerializedName("tags")
                public TagsBean tags;
                @SerializedName("profile")
                public String profile;
                @SerializedName("duration")
                public String duration;
                @SerializedName("index")
                public Integer index;

                public static class DispositionBean {

                    /**
                     * "default" cannot be a Java field name, hence defaultX for that key.
                     */
                    @SerializedName("default")
                    public Integer defaultX;
                    @SerializedName("dub")
                    public Integer dub;
                    @SerializedName("original")
                    public Integer original;
                    @SerializedName("comment")
                    public Integer comment;
                    @SerializedName("lyrics")
                    public Integer lyrics;
                    @SerializedName("karaoke")
                    public Integer karaoke;
                    @SerializedName("forced")
                    public Integer forced;
                    @SerializedName("hearing_impaired")
                    public Integer hearingImpaired;
                    @SerializedName("visual_impaired")
                    public Integer visualImpaired;
                    @SerializedName("clean_effects")
                    public Integer cleanEffects;
                    @SerializedName("attached_pic")
                    public Integer attachedPic;
                    @SerializedName("timed_thumbnails")
                    public Integer timedThumbnails;
                }

                /**
                 * Only two keys are bound; Gson skips any other key inside "tags".
                 */
                public static class TagsBean {

                    @SerializedName("handler_name")
                    public String handlerName;
                    @SerializedName("language")
                    public String language;
                }
            }
        }
    }
}
