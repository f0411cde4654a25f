/*
 * ArrayList whose overridden mutators call the abstract onContentsChanged before delegating to
 * ArrayList, so a subclass hears about each change before it happens and still sees the old
 * contents. The hook fires even when the call then changes nothing or throws, for example when
 * removing an absent object or using a bad index.
 */
package app.util.observe;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 可通知的List
 * 每次修改内容前调用 onContentsChanged()
 */

public abstract class NotifyingList<E> extends ArrayList<E> {

    public NotifyingList(int capacity) { super(capacity); }

    /**
     * Only the overridden methods call this. Changes made through an iterator, listIterator or
     * subList go straight to ArrayList.
     */
    public abstract void onContentsChanged();

    @Override
    public boolean add(E object) { onContentsChanged(); return super.add(object); }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        onContentsChanged(); return super.addAll(collection);
    }

    @Override
    public void clear() { onContentsChanged(); super.clear(); }

    @Override
    public E remove(int index) { onContentsChanged(); return super.remove(index); }

    @Override
    public boolean removeAll(Collection<?> collection) {
        onContentsChanged(); return super.removeAll(collection);
    }

    @Override
    public void removeRange(int start, int end) { onContentsChanged(); super.removeRange(start, end); }

    @Override
    public boolean retainAll(Collection<?> arg0) { onContentsChanged(); return super.retainAll(arg0); }

    @Override
    public E set(int index , E object) { onContentsChanged(); return super.set(index, object); }

    @Override
    public void add(int index , E object) { onContentsChanged(); super.add(index, object); }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        onContentsChanged(); return super.addAll(index, collection);
    }

    @Override
    public boolean remove(Object object) { onContentsChanged(); return super.remove(object); }
}
