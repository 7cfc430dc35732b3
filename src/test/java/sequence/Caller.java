package sequence;

/**
 * Sequence diagram test input: start calls first and second, which both call Callee.shared, so the
 * second call repeats a subtree already drawn.
 */
public class Caller {
    void start() {
        first();
        // second must come after first so that its call to shared repeats a subtree already drawn.
        second();
    }

    void first() {
        Callee.shared();
    }

    void second() {
        Callee.shared();
    }
}

class Callee {
    static void shared() {
        leaf();
    }

    /**
     * Empty, so the call tree ends here.
     */
    static void leaf() {
    }
}
