/*
 * Envelope for a schedule reply: header and error strings plus a list of DataBean days. Each day
 * has a date, a timestamp, a timezone, a weekday and a list of events. Each event holds a title,
 * time, channel names, score, penalty text, header text, and a left and right side with a name and
 * icon. Setters store values untouched, while the getters for the day date and the event time
 * reorder hyphenated dates on the way out, so the stored form and the returned form differ.
 */
package com.melneza.nbplayer.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class MajorBean {

    private String header;
    private String error;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getHeader() {
        return header;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHeader(String header) {
        this.header = header;
    }



    /**
     * Has only the one-argument constructor, so it cannot be created with a no-arg call. A new day
     * has an empty weekday, timezone and date_format, a zero timestamp and an empty event list.
     */
    public static class DataBean {

        private String date_format = "";


        private String date;
        /**
         * Held as an int, so it cannot exceed 2,147,483,647.
         */
        private int timestamp;
        private String timezone = "";
        private String weekday;

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        /**
         * Sets only date, weekday and timestamp; timezone, date_format and event_list keep their
         * field initialisers, which run before this body.
         */
        public DataBean(String date) {
            this.date = date;
            this.weekday = "";
            this.timestamp = 0;
        }


        /**
         * Starts as an empty list, so getEvent_list never returns null unless setEvent_list
         * replaces it with null.
         */
        private List<EventListBean> event_list = new ArrayList<>();

        public String getDate_format() {
            return date_format;
        }

        // yyyy-MM-dd is returned as dd-MM-yyyy
        public String getDate() {
            // Null or empty dates come back unchanged. Otherwise the date is split on hyphens and
            // reordered only when there are exactly three parts, so x-y-z becomes z-y-x and x-y is
            // returned as stored. Java's split drops trailing empty parts, so x-y-z- also gives
            // z-y-x and loses the final hyphen.
            if(!TextUtils.isEmpty(date)){
                String[]fd = date.split("-");
                if(fd.length == 3) {
                    return fd[2]+"-"+fd[1]+"-"+fd[0];
                }else{
                    return date;
                }
            }else{
                return date;
            }
        }

        public List<EventListBean> getEvent_list() {
            return event_list;
        }

        public void setDate_format(String date_format) {
            this.date_format = date_format;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEvent_list(List<EventListBean> event_list) {
            this.event_list = event_list;
        }

        public static class EventListBean {
            private String title; //标题
            private String event_time; //赛事时间
            private String channel = ""; //  频道英文名称
            private String penalti; //点球大战
            /**
             * channel and channel_in_list start empty rather than null, unlike the other event
             * fields, which stay null until set.
             */
            private String channel_in_list = "";
            private String event_info; //头部信息
            private String score;      //比分
            private EventInformationBean event_information;//左右两边的信息

            public String getChannel() {
                return channel;
            }

            public String getChannel_in_list() {
                return channel_in_list;
            }

            public String getEvent_info() {
                return event_info;
            }

            public EventInformationBean getEvent_information() {
                return event_information;
            }

            public String getEvent_time() {
                // Splits on single spaces. If there are at least two pieces and the first has
                // exactly three hyphen parts, it returns them reversed plus the second piece, so
                // x-y-z hh:mm becomes z-y-x hh:mm. Text after a second space is dropped. Two
                // spaces in a row make the second piece empty. Null, empty and other shapes are
                // returned unchanged.
                if(!TextUtils.isEmpty(event_time)){
                    String[]sp = event_time.split(" ");

                    if(sp.length > 1) {
                        String[]fd = sp[0].split("-");
                        if(fd.length == 3) {
                            return fd[2]+"-"+fd[1]+"-"+fd[0]+" "+sp[1];
                        }else{
                            return event_time;
                        }
                    }else {
                        return event_time;
                    }
                }else{
                    return event_time;
                }
            }

            public String getPenalti() {
                return penalti;
            }

            public String getScore() {
                return score;
            }

            public String getTitle() {
                return title;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setChannel_in_list(String channel_in_list) {
                this.channel_in_list = channel_in_list;
            }

            public void setEvent_info(String event_info) {
                this.event_info = event_info;
            }

            public void setEvent_information(EventInformationBean event_information) {
                this.event_information = event_information;
            }

            public void setEvent_time(String event_time) {
                this.event_time = event_time;
            }

            public void setPenalti(String penalti) {
                this.penalti = penalti;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * A and B use separate classes with the same name and icon shape, so code that handles
             * both sides must treat them as distinct types.
             */
            public static class EventInformationBean {

                private ABean A; //左侧
                private BBean B; //右侧

                public ABean getA() {
                    return A;
                }

                public BBean getB() {
                    return B;
                }

                public void setA(ABean A) {
                    this.A = A;
                }

                public void setB(BBean B) {
                    this.B = B;
                }

                public static class ABean {

                    private String name; //左侧球队的名称
                    private String icon; //球队图标

                    public String getName() {
                        return name;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }
                }

                public static class BBean {

                    private String name; //右侧球队名称
                    private String icon; //球队图标

                    public String getName() {
                        return name;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }
                }
            }
        }
    }
}
