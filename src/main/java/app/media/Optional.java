/*
 * Holds a value that may be null; getValue throws NoSuchElementException when it is, so callers
 * check isEmpty first.
 */
package app.media;

import java.util.NoSuchElementException;

public class Optional<T> {

    private final T value;

    public Optional(T value){
        this.value = value;
    }

    public T getValue(){
        if(value == null)
            throw new NoSuchElementException("No value present");
        return value;
    }

    public boolean isEmpty(){
        if(value==null)  return true;
        return false;
    }

}
