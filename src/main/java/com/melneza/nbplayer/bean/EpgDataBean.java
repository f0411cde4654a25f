/*
 * Envelope for schedule data: header and error strings plus a DataBean tree with a version, dated
 * totals, and named groups of dated entries. Each entry has a time, name, timestamp and channel
 * id. The class is both Parcelable and Serializable. The Parcel form carries only header and
 * error, while every nested type implements Serializable, so Java serialization walks the whole
 * tree.
 */
package com.melneza.nbplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public final class EpgDataBean implements Parcelable, Serializable {

    private DataBean data;
    private String header;
    private String error;

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getHeader() {
        return header;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.header);
        dest.writeString(this.error);
    }

    public EpgDataBean() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; reordering either side would swap
     * header and error.
     */
    public EpgDataBean(Parcel in) {
        this.header = in.readString();
        this.error = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks up this public static field by name to
     * rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<EpgDataBean> CREATOR = new Creator<EpgDataBean>() {
        @Override
        public EpgDataBean createFromParcel(Parcel source) {
            return new EpgDataBean(source);
        }

        @Override
        public EpgDataBean[] newArray(int size) {
            return new EpgDataBean[size];
        }
    };

    /**
     * Implements Cloneable without overriding clone, so Object.clone stays protected, and where it
     * is reachable it makes a shallow copy that shares the same total and items lists.
     */
    public static class DataBean  implements Serializable, Cloneable {

        private String version;
        private List<TotalBean> total;
        private List<ItemsBeanX> items;

        public String getVersion() {
            return version;
        }

        public List<TotalBean> getTotal() {
            return total;
        }

        public List<ItemsBeanX> getItems() {
            return items;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setTotal(List<TotalBean> total) {
            this.total = total;
        }

        public void setItems(List<ItemsBeanX> items) {
            this.items = items;
        }

        /**
         * Unlike its sibling types this is an inner, non-static class. Each instance keeps a
         * hidden reference to an enclosing DataBean, needs one to be constructed, and serializing
         * it also serializes that DataBean.
         */
        public class TotalBean implements Serializable {

            private int number;
            private String date;

            public int getNumber() {
                return number;
            }

            public String getDate() {
                return date;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }

        /**
         * Groups entries under a name. Each ItemsBean in items pairs a parade_date with its own
         * list of ParadeDataBean.
         */
        public static class ItemsBeanX implements Serializable, Cloneable {

            private String name;
            private List<ItemsBean> items;

            public String getName() {
                return name;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public static class ItemsBean implements Serializable, Cloneable {

                private String parade_date;
                private List<ParadeDataBean> parade_data;

                public String getParade_date() {
                    return parade_date;
                }

                public List<ParadeDataBean> getParade_data() {
                    return parade_data;
                }

                public void setParade_date(String parade_date) {
                    this.parade_date = parade_date;
                }

                public void setParade_data(List<ParadeDataBean> parade_data) {
                    this.parade_data = parade_data;
                }

                /**
                 * parade_timestamp is stored as a string, while channel_id is an int that reads 0
                 * if it is never set.
                 */
                public static class ParadeDataBean implements Serializable, Cloneable {

                    private String parade_time;
                    private String parade_name;
                    private String parade_timestamp;
                    private int channel_id;

                    public String getParade_time() {
                        return parade_time;
                    }
                    public String getParade_name() {
                        return parade_name;
                    }
                    public String getParade_timestamp() {
                        return parade_timestamp;
                    }
                    public int getChannel_id() {
                        return channel_id;
                    }
                    public void setParade_time(String parade_time) {
                        this.parade_time = parade_time;
                    }
                    public void setParade_name(String parade_name) {
                        this.parade_name = parade_name;
                    }
                    public void setParade_timestamp(String parade_timestamp) {
                        this.parade_timestamp = parade_timestamp;
                    }
                    public void setChannel_id(int channel_id) {
                        this.channel_id = channel_id;
                    }
                }
            }
        }
    }
}
