/*
 * Mutable holder for a title and a hasNext flag, with plain getters and setters that can change
 * both after construction.
 */
package com.melneza.nbplayer.bean;

public class PersonBean {

    private String title;

    private boolean hasNext;

    public PersonBean(String title, boolean hasNext) {
        this.title = title;
        this.hasNext = hasNext;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
