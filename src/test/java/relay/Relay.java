package relay;

/**
 * Analysis test input: pass only passes its call on to work, twin and copy are duplicates, and
 * start and pass are public but called only from within the class.
 */
public class Relay {
    /**
     * main calls only start, so start has no caller outside the class.
     */
    public static void main(String[] args) {
        new Relay().start();
    }

    public int start() {
        return pass() + twin() + copy();
    }

    public int pass() {
        return work();
    }

    /**
     * twin and copy must keep identical bodies to stay duplicates.
     */
    int twin() {
        return work() + work();
    }

    int copy() {
        return work() + work();
    }

    private int work() {
        return 42;
    }
}
