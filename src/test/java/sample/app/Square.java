package sample.app;

import sample.lib.Base;
import sample.lib.Shape;

/**
 * Parser test input: a subclass that implements an interface and whose constructor calls its
 * superclass's constructor.
 */
public class Square extends Base implements Shape {
    public Square(int side) {
        // This is the superclass constructor call the parser should find.
        super(side);
    }

    @Override
    public double area() {
        return size * size;
    }
}
