/*
 * Mirrors the type list with its filter conditions, filled by a mapper that writes the private
 * fields directly. Unlike the other answers, data is a list at the top. A translated label is
 * reached by getData().get(i).getCondition().get(j).getItems().get(k).getMulti_language(), then
 * picking the entry whose language matches and reading its value.
 */
package com.melneza.nbplayer.bean.data;

import java.util.List;

/**
 * Our server's /types?expand=condition answer:
 * {data:[{list_id,condition:[{field,items:[{name,multi_language:[{language,value}]}]}]}]}.
 */
public class DataTypeListNew {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The type id each group of conditions belongs to; an int, so a missing id reads 0.
         */
        private int list_id;
        private List<ConditionBean> condition;

        public int getList_id() {
            return list_id;
        }

        public List<ConditionBean> getCondition() {
            return condition;
        }

        public static class ConditionBean {
            /**
             * Names which filter this condition applies to; its items are the choices for it.
             */
            private String field;
            private List<ItemsBean> items;

            public String getField() {
                return field;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public static class ItemsBean {
                /**
                 * The base name of the choice, the fallback when no multi_language entry matches.
                 */
                private String name;
                private List<MultiLanguageBean> multi_language;

                public String getName() {
                    return name;
                }

                public List<MultiLanguageBean> getMulti_language() {
                    return multi_language;
                }

                public static class MultiLanguageBean {
                    /**
                     * Compared against the wanted language to choose which value to show.
                     */
                    private String language;
                    private String value;

                    public String getLanguage() {
                        return language;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
