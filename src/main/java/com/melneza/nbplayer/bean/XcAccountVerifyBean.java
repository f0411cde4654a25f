/*
 * Models an account-check response made of two nested parts: server_info describes the server,
 * with ports, protocol, time and URL, and user_info describes the account, with status, expiry,
 * connection limits and allowed output formats. The field names are snake case, so they match
 * snake-case keys by name with no annotations. All getters and setters pass values through
 * unchanged, and anything missing stays null, or 0 and false for the primitives.
 */
package com.melneza.nbplayer.bean;

import java.util.List;

public final class XcAccountVerifyBean {


    /**
     * Null until setServer_info is called, so callers must check it before reading any port or
     * URL.
     */
    private ServerInfoBean server_info;
    /**
     * Null until setUser_info is called; callers read status, expiry and limits through it.
     */
    private UserInfoBean user_info;

    public ServerInfoBean getServer_info() {
        return server_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setServer_info(ServerInfoBean server_info) {
        this.server_info = server_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * Static nested class, so an instance can be created without the outer bean.
     */
    public static class ServerInfoBean {

        /**
         * The ports are strings, not ints, so callers must convert them before doing any numeric
         * use.
         */
        private String https_port;
        private String port;
        /**
         * A primitive boolean, so it reads false when never set; its getter is isProcess rather
         * than getProcess.
         */
        private boolean process;
        private String rtmp_port;
        private String server_protocol;
        private String time_now;
        /**
         * The only int here; it reads 0 when unset, which cannot be told apart from a real zero.
         */
        private int timestamp_now;
        private String timezone;
        private String url;

        public String getHttps_port() {
            return https_port;
        }

        public String getPort() {
            return port;
        }

        public String getRtmp_port() {
            return rtmp_port;
        }

        public String getServer_protocol() {
            return server_protocol;
        }

        public String getTime_now() {
            return time_now;
        }

        public int getTimestamp_now() {
            return timestamp_now;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getUrl() {
            return url;
        }

        public boolean isProcess() {
            return process;
        }

        public void setHttps_port(String https_port) {
            this.https_port = https_port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setProcess(boolean process) {
            this.process = process;
        }

        public void setRtmp_port(String rtmp_port) {
            this.rtmp_port = rtmp_port;
        }

        public void setServer_protocol(String server_protocol) {
            this.server_protocol = server_protocol;
        }

        public void setTime_now(String time_now) {
            this.time_now = time_now;
        }

        public void setTimestamp_now(int timestamp_now) {
            this.timestamp_now = timestamp_now;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static nested class holding the account fields. Apart from auth and the format list, every
     * field is a String, including counts such as active_cons and max_connections.
     */
    public static class UserInfoBean {
        private String active_cons;
        /**
         * Stays null when unset; when set, it is the only collection in the bean.
         */
        private List<String> allowed_output_formats;
        /**
         * A primitive int, so it reads 0 when never set.
         */
        private int auth;
        private String created_at;
        private String exp_date;
        private String is_trial;
        private String max_connections;
        private String message;
        private String password;
        private String status;
        private String username;

        public String getActive_cons() {
            return active_cons;
        }

        /**
         * Returns the stored list itself, so a change a caller makes to it also changes the bean.
         */
        public List<String> getAllowed_output_formats() {
            return allowed_output_formats;
        }

        public int getAuth() {
            return auth;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getExp_date() {
            return exp_date;
        }

        public String getIs_trial() {
            return is_trial;
        }

        public String getMax_connections() {
            return max_connections;
        }

        public String getMessage() {
            return message;
        }

        public String getPassword() {
            return password;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public void setActive_cons(String active_cons) {
            this.active_cons = active_cons;
        }

        /**
         * Keeps a reference to the caller's list instead of copying it, so later changes to that
         * list show through the getter.
         */
        public void setAllowed_output_formats(List<String> allowed_output_formats) {
            this.allowed_output_formats = allowed_output_formats;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setExp_date(String exp_date) {
            this.exp_date = exp_date;
        }

        public void setIs_trial(String is_trial) {
            this.is_trial = is_trial;
        }

        public void setMax_connections(String max_connections) {
            this.max_connections = max_connections;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
