/*
 * Mirrors one page of the season list: items plus _meta with the counts, filled by a mapper that
 * writes the private fields directly. Each item's season_url list gives the addresses whose
 * answers map to DataDiversityNew. Object and list fields stay null until filled.
 */
package com.melneza.nbplayer.bean.data;

import java.util.List;

/**
 * Our server's /vods-season page: {status,data:{items:[{vod_id,vod_cid,vod_name,vod_pic,vod_type,
 * vod_multiple,_links:{season_url:[url]}}],_meta:{totalCount,pageCount}}}.
 */
public class DataProgramsNew {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemsBean> items;
        /**
         * Paging counts; pageCount tells how many pages exist, e.g. 3 means pages 1 to 3 can be
         * asked for.
         */
        private MetaBean _meta;

        public List<ItemsBean> getItems() {
            return items;
        }

        public MetaBean get_meta() {
            return _meta;
        }

        public static class ItemsBean {
            private int vod_id;
            private int vod_cid;
            private String vod_name;
            private String vod_pic;
            private String vod_type;
            /**
             * Text here; DataFilmDetail and DataFilmHistory take vod_multiple as an int, so it
             * must be parsed.
             */
            private String vod_multiple;
            private LinksBean _links;

            public int getVod_id() {
                return vod_id;
            }

            public int getVod_cid() {
                return vod_cid;
            }

            public String getVod_name() {
                return vod_name;
            }

            public String getVod_pic() {
                return vod_pic;
            }

            public String getVod_type() {
                return vod_type;
            }

            public String getVod_multiple() {
                return vod_multiple;
            }

            public LinksBean get_links() {
                return _links;
            }

            public static class LinksBean {
                /**
                 * A list, so one item can give several season addresses; take each entry, not just
                 * the first, when every season is wanted.
                 */
                private List<String> season_url;

                public List<String> getSeason_url() {
                    return season_url;
                }
            }
        }

        public static class MetaBean {
            /**
             * Ints, so a missing _meta block leaves _meta null, while a _meta without a count
             * reads 0.
             */
            private int totalCount;
            private int pageCount;

            public int getTotalCount() {
                return totalCount;
            }

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
