package sample.lib;

/**
 * Parser test input: a superclass in another package. Only it declares describe, which
 * sample.app.Runner calls on a sample.app.Square.
 */
public class Base {
    protected final int size;

    public Base(int size) {
        this.size = size;
    }

    /**
     * Square must not override this, so the call has to resolve to Base.
     */
    public int describe() {
        return size * 2;
    }
}
