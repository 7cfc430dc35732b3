package sample.app;

import sample.lib.Shape;

import java.util.function.Supplier;

/**
 * Parser test input: the call chain main, run, total. run constructs a Square and calls describe on
 * it, which only Base declares; total calls Shape.area from the lambda lambda$total$0.
 */
public class Runner {
    public static void main(String[] args) {
        new Runner().run();
    }

    int run() {
        Square square = new Square(3);
        // describe is resolved on Square but declared only in Base.
        return square.describe() + (int) total(square);
    }

    double total(Shape shape) {
        // Keep this a lambda: a method reference would not produce lambda$total$0.
        Supplier<Double> area = () -> shape.area();
        return area.get();
    }
}
