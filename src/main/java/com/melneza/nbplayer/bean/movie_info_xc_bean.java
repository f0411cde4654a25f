/*
 * Holds the JSON response for a single movie as Gson-bound fields: an "info" block of descriptive
 * text and artwork, and a "movie_data" block with the stream's identifiers and container
 * extension. Gson fills each public field by matching its @SerializedName key exactly. A key
 * absent from the JSON leaves the field at its Java default (null for objects and boxed numbers)
 * or at the initializer shown. The nested video and audio classes describe per-stream codec,
 * timing, disposition and tag metadata in the same flat key/value form. No method here validates
 * or converts values after parsing.
 */
package com.melneza.nbplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class movie_info_xc_bean {

    /**
     * Null when the response has no "info" key or sets it to null, so check it before reading
     * names, artwork or descriptions.
     */
    @SerializedName("info")
    public InfoBean info;
    /**
     * Filled from "movie_data" and holds the stream id and container extension rather than
     * descriptive text; it is null under the same conditions as info.
     */
    @SerializedName("movie_data")
    public MovieDataBean movieData;

    /**
     * Static nested, so Gson can create it without an enclosing movie_info_xc_bean. Its implicit
     * no-argument constructor runs the field initializers, so coverBig, movieImage and
     * backdropPath start as "" or an empty list and keep that value when their key is missing.
     */
    public static class InfoBean {

        @SerializedName("name")
        public String name;
        @SerializedName("o_name")
        public String oName;
        /**
         * The "" default avoids null only when the key is absent; an explicit JSON null still
         * overwrites it, because Gson assigns null to non-primitive fields.
         */
        @SerializedName("cover_big")
        public String coverBig="";
        @SerializedName("movie_image")
        public String movieImage="";
        /**
         * Kept as the raw string the server sends; no date parsing happens here, so any format
         * check is left to the reader.
         */
        @SerializedName("releasedate")
        public String releasedate;
        @SerializedName("youtube_trailer")
        public String youtubeTrailer;
        @SerializedName("director")
        public String director;
        @SerializedName("actors")
        public String actors;
        /**
         * "actors" and "cast" are bound to separate fields, and Gson fills each only from its own
         * key, so one may be null while the other is set.
         */
        @SerializedName("cast")
        public String cast;
        @SerializedName("description")
        public String description;
        @SerializedName("plot")
        public String plot;
        @SerializedName("age")
        public String age;
        /**
         * "mpaa_rating" and "rating_mpaa" are distinct keys on distinct fields; Gson does not
         * merge them, so a response that uses only one leaves the other null.
         */
        @SerializedName("mpaa_rating")
        public String mpaaRating;
        @SerializedName("rating_mpaa")
        public String ratingMpaa;
        @SerializedName("country")
        public String country;
        @SerializedName("genre")
        public String genre;
        /**
         * Gson's string adapter also accepts a JSON number here and stores its text, e.g. 5400
         * becomes "5400", so this field never raises a numeric parse error.
         */
        @SerializedName("duration")
        public String duration;
        @SerializedName("kinopoisk_url")
        public String kinopoiskUrl;
        /**
         * A JSON array replaces the initial empty list with the list Gson builds. A missing key
         * leaves the empty list, but an explicit null leaves null, so iteration is null-safe only
         * in the first case.
         */
        @SerializedName("backdrop_path")
        public List<String> backdropPath=new ArrayList<>();

        /**
         * Maps one video stream description. Numeric keys are boxed Integers, so a missing key
         * reads as null rather than 0, and unboxing it without a check throws
         * NullPointerException.
         */
        public static class VideoBean {

            @SerializedName("index")
            public Integer index;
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
            /**
             * Gson's Integer adapter accepts a whole number, or a quoted one such as "1080",
             * within int range. A fractional value such as 1080.5, or one beyond int range, makes
             * parsing fail with JsonSyntaxException.
             */
            @SerializedName("width")
            public Integer width;
            @SerializedName("height")
            public Integer height;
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
             * This resolves to VideoBean.DispositionBean declared just below, not the audio class
             * of the same name; it is null when "disposition" is missing.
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
            /**
             * The flags are boxed Integers read straight from JSON with no conversion to boolean,
             * so a reader compares them against the expected number and must allow null for any
             * flag the server omits.
             */
            public static class DispositionBean {

                /**
                 * "default" is a Java keyword and cannot name a field, so the annotation binds
                 * that key to defaultX.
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
             * Only these three keys are bound; Gson skips any other key inside "tags" rather than
             * failing.
             */
            public static class TagsBean {
                @SerializedName("creation_time")
                public String creationTime;
                @SerializedName("language")
                public String language;
                @SerializedName("handler_name")
                public String handlerName;
            }
        }

        /**
         * Same layout as VideoBean but for an audio stream. Its DispositionBean and TagsBean are
         * separate types from the video ones even though their fields match, so values move
         * between them only by copying.
         */
        public static class AudioBean {

            @SerializedName("index")
            public Integer index;
            @SerializedName("codec_name")
            public String codecName;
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
             * sampleRate is a String while channels is an Integer; a JSON number in "sample_rate"
             * still arrives as text, e.g. 48000 becomes "48000".
             */
            @SerializedName("sample_rate")
            public String sampleRate;
            @SerializedName("channels")
            public Integer channels;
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

            public static class DispositionBean {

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

            public static class TagsBean {
                @SerializedName("creation_time")
                public String creationTime;
                @SerializedName("language")
                public String language;
                @SerializedName("handler_name")
                public String handlerName;
            }
        }
    }

    /**
     * Carries the identifiers that address the stream. streamId is boxed, so a missing "stream_id"
     * yields null rather than 0.
     */
    public static class MovieDataBean {

        @SerializedName("stream_id")
        public Integer streamId;
        @SerializedName("name")
        public String name;
        @SerializedName("added")
        public String added;
        /**
         * A numeric JSON id is stored here as its text, so a comparison with an id held as a
         * number needs a conversion first.
         */
        @SerializedName("category_id")
        public String categoryId;
        @SerializedName("container_extension")
        public String containerExtension;
        @SerializedName("custom_sid")
        public String customSid;
        /**
         * Kept verbatim; this class does not check that the value is well formed.
         */
        @SerializedName("direct_source")
        public String directSource;

    }
}
