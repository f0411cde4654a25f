/*
 * Plain holder for a file name, an int file size and an int src_img value, with toString for
 * logging.
 */
package com.melneza.nbplayer.bean;

public class FileHeaderBean {
    /**
     * The fields are package-private, so classes in this package can set them directly without the
     * setters. Because file_size is an int, it cannot hold sizes above 2,147,483,647.
     */
    int src_img;
    int file_size;
    String file_name;

    public String getFile_name() {
        return file_name;
    }

    public int getFile_size() {
        return file_size;
    }

    public int getSrc_img() {
        return src_img;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public void setSrc_img(int src_img) {
        this.src_img = src_img;
    }

    /**
     * Wraps src_img in single quotes even though it is an int, so 7 prints as src_img='7'.
     */
    @Override
    public String toString() {
        return "FileHeaderBean{" +
                "src_img='" + src_img + '\'' +
                ", file_size=" + file_size +
                ", file_name='" + file_name + '\'' +
                '}';
    }
}
