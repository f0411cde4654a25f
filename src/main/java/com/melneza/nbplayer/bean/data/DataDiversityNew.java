/*
 * Mirrors the season answer as nested beans whose private fields have no setters, so they are
 * filled only by a mapper that writes fields directly and matches their names to the JSON keys.
 * The path to one episode link runs
 * getData().getItems().get(i).getGroupLinks().getItems().get(j).getItems().get(k).get_links().getSelf().getHref().
 * Each object or list field stays null until filled, so a caller walking this chain must check
 * every level.
 */
package com.melneza.nbplayer.bean.data;

import java.util.List;

/**
 * Our server's season answer ({season_url} or /vods?cid=&sid=&expand=groupLinks):
 * {data:{items:[{vod_id,vod_cid,sid,vod_name,vod_pic,vod_actor,vod_director,vod_content,vod_year,
 * vod_length,vod_type,vod_multiple,groupLinks:{items:[{items:[{episode,_links:{self:{href}}}]}]}}]}}.
 */
public class DataDiversityNew {
    /**
     * Null until the answer is mapped in.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * One entry per season item; null or empty when the answer holds none.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * The ids are ints here, while DataFilmHistory keeps its id as a String, so moving one
             * into the other needs a conversion.
             */
            private int vod_id;
            private int vod_cid;
            private int sid;
            private String vod_name;
            private String vod_pic;
            private String vod_actor;
            private String vod_director;
            private String vod_content;
            private String vod_year;
            private String vod_length;
            private String vod_type;
            /**
             * A String here, while DataFilmDetail.setVod_multiple and DataFilmHistory take an int,
             * so the text must be parsed; a non-numeric value would throw NumberFormatException in
             * Integer.parseInt.
             */
            private String vod_multiple;
            /**
             * Holds the episode groups; null when the item carries no groupLinks.
             */
            private GroupLinksBean groupLinks;

            public int getVod_id() {
                return vod_id;
            }

            public int getVod_cid() {
                return vod_cid;
            }

            public int getSid() {
                return sid;
            }

            public String getVod_name() {
                return vod_name;
            }

            public String getVod_pic() {
                return vod_pic;
            }

            public String getVod_actor() {
                return vod_actor;
            }

            public String getVod_director() {
                return vod_director;
            }

            public String getVod_content() {
                return vod_content;
            }

            public String getVod_year() {
                return vod_year;
            }

            public String getVod_length() {
                return vod_length;
            }

            public String getVod_type() {
                return vod_type;
            }

            public String getVod_multiple() {
                return vod_multiple;
            }

            public GroupLinksBean getGroupLinks() {
                return groupLinks;
            }

            /**
             * Two list levels sit under groupLinks: this list of ItemsBeans, each with its own
             * list of ItemsBeanss, so episodes are grouped before they are listed.
             */
            public static class GroupLinksBean {
                private List<ItemsBeans> items;

                public List<ItemsBeans> getItems() {
                    return items;
                }

                public static class ItemsBeans {
                    private List<ItemsBeanss> items;

                    public List<ItemsBeanss> getItems() {
                        return items;
                    }

                    public static class ItemsBeanss {
                        /**
                         * An int, so a missing episode number reads as 0.
                         */
                        private int episode;
                        private LinksBean _links;

                        public int getEpisode() {
                            return episode;
                        }

                        /**
                         * The link lies two objects deeper, in _links.self.href, so each of those
                         * levels may be null.
                         */
                        public LinksBean get_links() {
                            return _links;
                        }

                        public static class LinksBean {
                            private SelfBean self;

                            public SelfBean getSelf() {
                                return self;
                            }

                            public static class SelfBean {
                                private String href;

                                public String getHref() {
                                    return href;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
