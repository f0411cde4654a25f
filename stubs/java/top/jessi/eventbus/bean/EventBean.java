// Stand-in for top.jessi.eventbus.bean.EventBean (the top.jessi event bus), which no registry here serves.
package top.jessi.eventbus.bean;

public class EventBean<T> {
    private final String message;
    private final T data;

    public EventBean(String message) {
        this(message, null);
    }

    public EventBean(String message, T data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
